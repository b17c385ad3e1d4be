// Stand-in for SlidingRootNav's DragListener (com.yarolegovich.slidingrootnav.callback): 0 closed .. 1 open.
package com.yarolegovich.slidingrootnav.callback;

public interface DragListener {
    void onDrag(float progress);
}
