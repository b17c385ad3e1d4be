/*
 * Lets an adapter say which item positions start out selected.
 */
package com.calrivan.health.widget.flowtag;

public interface OnInitSelectedPosition {
    /**
     * 返回true，则悬默认选中该位置的项
     */
    boolean isSelectedPosition(int position);
}
