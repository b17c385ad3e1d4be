/*
 * Backs a drop-down list with the caller's list of strings, which is kept by reference rather than
 * copied. setCheckItem stores the selected index and redraws, getView colours the row at that
 * index, and getCheckString reads the selected string back.
 */
package com.calrivan.health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

import java.util.List;

/**
 * One text row per entry of a drop-down list. The checked row, 0 at first, is highlighted.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;
    /**
     * setCheckItem does not check this index, so it may be -1 or past the end, and then no row is
     * highlighted.
     */
    private int mCheckItem = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setCheckItem(int position) {
        mCheckItem = position;
        // Redraws the visible rows so the old highlight clears and the new one appears.
        notifyDataSetChanged();
    }

    public int getCheckItem() {
        return mCheckItem;
    }

    public String getCheckString() {
        // Gives null instead of throwing when the index is outside the list, e.g. -1 or after the
        // list shrinks.
        return mCheckItem >= 0 && mCheckItem < mList.size() ? mList.get(mCheckItem) : null;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter makes is a TextView, so a recycled view can be cast directly and
        // its setup skipped.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 44)));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        tv.setText(mList.get(position));
        // Text and both colours are set on every call because a recycled row may still show
        // another row's highlight.
        boolean checked = position == mCheckItem;
        tv.setTextColor(checked ? ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.DKGRAY);
        tv.setBackgroundColor(checked ? 0xFFF2F2F2 : Color.WHITE);
        return tv;
    }
}
