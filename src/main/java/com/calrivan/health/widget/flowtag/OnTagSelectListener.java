/*
 * Callback given the tag layout and the list of currently selected positions.
 */
package com.calrivan.health.widget.flowtag;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
