// Stand-in for GroupedRecyclerViewAdapter 1.x: lays out groups as header, children and footer rows from the subclass's counts
// and layouts, binds each row by group / child position and reports header clicks.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1, TYPE_FOOTER = 2, TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    private final Context mContext;
    private OnHeaderClickListener mHeaderClickListener;
    private int[] mShownChildren = new int[0];

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mHeaderClickListener = listener;
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    private int groupStart(int group) {
        int start = 0;
        for (int g = 0; g < group; g++) start += groupSize(g);
        return start;
    }

    /** {group, type, child index} of an adapter position. */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            int size = groupSize(g);
            if (position < size) {
                if (hasHeader(g) && position == 0) return new int[]{g, TYPE_HEADER, -1};
                if (hasFooter(g) && position == size - 1) return new int[]{g, TYPE_FOOTER, -1};
                return new int[]{g, TYPE_CHILD, position - (hasHeader(g) ? 1 : 0)};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        mShownChildren = new int[getGroupCount()];
        for (int g = 0; g < mShownChildren.length; g++) {
            mShownChildren[g] = getChildrenCount(g);
            count += groupSize(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType) : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[0]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (mHeaderClickListener != null && p != RecyclerView.NO_POSITION) {
                        mHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, locate(p)[0]);
                    }
                }
            });
        } else if (at[1] == TYPE_FOOTER) {
            // Footer and child rows get no click listener here, whereas the library also reports
            // their clicks through its footer and child click listeners.
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[2]);
        }
    }

    public void changeDataSet() {
        notifyDataSetChanged();
    }

    public void insertChildren(int groupPosition) {
        int count = getChildrenCount(groupPosition) - (groupPosition < mShownChildren.length ? mShownChildren[groupPosition] : 0);
        if (count > 0) notifyItemRangeInserted(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0), count);
    }

    public void removeChildren(int groupPosition) {
        int count = (groupPosition < mShownChildren.length ? mShownChildren[groupPosition] : 0) - getChildrenCount(groupPosition);
        if (count > 0) notifyItemRangeRemoved(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0), count);
    }
}
