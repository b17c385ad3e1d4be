// Stand-in for expandablerecycleradapter's AbstractExpandableAdapterItem: a row whose model is an ExpandableListItem;
// doExpandOrUnexpand() shows or hides its children in the adapter and reports the new state to onExpansionToggled.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private BaseExpandableAdapter mAdapter;
    private ExpandableListItem mModel;

    public void setAdapter(BaseExpandableAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        mModel = (ExpandableListItem) model;
    }

    public void doExpandOrUnexpand() {
        if (mAdapter == null || mModel == null) return;
        mAdapter.toggle(mModel);
        onExpansionToggled(mModel.isExpanded());
    }

    public abstract void onExpansionToggled(boolean isExpanded);
}
