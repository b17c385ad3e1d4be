// Stand-in for expandablerecycleradapter's ExpandableListItem: a row that has child rows and an expanded state.
package com.zaihuishou.expandablerecycleradapter.model;

import java.util.List;

public interface ExpandableListItem {
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean isExpanded);
}
