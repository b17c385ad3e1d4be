// Stand-in for expandablerecycleradapter's BaseExpandableAdapter: shows the list with the children of expanded items inserted
// after them (in the list it was given); row views come from the AbstractAdapterItem that getItemView gives for each model type.
package com.zaihuishou.expandablerecycleradapter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.ItemHolder> {
    private List mDataList;
    private final List<Object> mTypes = new ArrayList<>();

    protected BaseExpandableAdapter(List data) {
        mDataList = data;
        flatten();
    }

    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    public abstract Object getItemViewType(Object model);

    public void updateData(List data) {
        mDataList = data;
        flatten();
        notifyDataSetChanged();
    }

    private void flatten() {
        for (int i = 0; i < mDataList.size(); i++) {
            Object item = mDataList.get(i);
            if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded() && !childrenFollow(i)) {
                mDataList.addAll(i + 1, ((ExpandableListItem) item).getChildItemList());
            }
        }
    }

    private boolean childrenFollow(int index) {
        List<?> children = ((ExpandableListItem) mDataList.get(index)).getChildItemList();
        return children.isEmpty() || index + 1 < mDataList.size() && mDataList.get(index + 1) == children.get(0);
    }

    public void toggle(ExpandableListItem item) {
        int index = mDataList.indexOf(item);
        if (index < 0) return;
        List<?> children = item.getChildItemList();
        if (item.isExpanded()) {
            item.setExpanded(false);
            int count = 0;
            while (index + 1 < mDataList.size() && children.contains(mDataList.get(index + 1))) {
                Object child = mDataList.remove(index + 1);
                count++;
                if (child instanceof ExpandableListItem && ((ExpandableListItem) child).isExpanded()) {
                    ((ExpandableListItem) child).setExpanded(false);
                }
            }
            notifyItemRangeRemoved(index + 1, count);
        } else {
            item.setExpanded(true);
            mDataList.addAll(index + 1, children);
            notifyItemRangeInserted(index + 1, children.size());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mDataList.get(position));
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(mTypes.get(viewType));
        if (item instanceof AbstractExpandableAdapterItem) ((AbstractExpandableAdapterItem) item).setAdapter(this);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(view);
        item.onSetViews();
        return new ItemHolder(view, item);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.item.onUpdateViews(mDataList.get(position), position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemHolder(View view, AbstractAdapterItem<Object> item) {
            super(view);
            this.item = item;
        }
    }
}
