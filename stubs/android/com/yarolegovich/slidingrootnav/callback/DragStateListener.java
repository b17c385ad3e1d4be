// Stand-in for SlidingRootNav's DragStateListener (com.yarolegovich.slidingrootnav.callback):
// a drag or an open/close animation starts, and where it ended.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
