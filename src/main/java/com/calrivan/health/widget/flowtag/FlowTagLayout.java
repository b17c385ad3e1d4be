/*
 * Turns each adapter item into a tag view and lays the tags out in rows that wrap, keeping a
 * selected flag for each position. Any data change from the adapter clears every child and flag
 * and builds them again. Each tag's click listener flips its flag, copies it to the view's
 * selected state and reports every selected position. onMeasure and onLayout walk the children in
 * the same order and use the same margin-inclusive widths and break test, so both find the same
 * row breaks. Children must carry MarginLayoutParams, because both methods cast to that type.
 */
package com.calrivan.health.widget.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out left to right, wrapping to a new line when a row is full. In
 * checked mode (any mode but 0) a tap toggles a tag's selected state and the select listener gets
 * the selected positions. Disabled tags ignore taps.
 */
public class FlowTagLayout extends ViewGroup {
    private ListAdapter mAdapter;
    /**
     * 0 turns checking off, so no initial selection is read and taps do nothing. Any other value
     * makes tags toggle.
     */
    private int mTagCheckMode;
    /**
     * Selected flag per adapter position. It is rebuilt together with the children, so its keys
     * match child indexes.
     */
    private final SparseBooleanArray mChecked = new SparseBooleanArray();
    private OnTagSelectListener mOnTagSelectListener;

    /**
     * Every change notification rebuilds all tags, which drops the user's current selection in
     * favour of the adapter's initial one.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaching the old adapter's observer stops its changes from rebuilding this layout.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    /**
     * reloadData reads the mode for the initial selection, so this must be called before
     * setAdapter for that selection to apply. Taps read the mode when they happen.
     */
    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    /**
     * Rebuilds every tag; the initial selection comes from the adapter when it is an
     * OnInitSelectedPosition.
     */
    private void reloadData() {
        removeAllViews();
        mChecked.clear();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter create a new view for every tag on every
            // reload.
            final View child = mAdapter.getView(i, null, this);
            boolean selected = mTagCheckMode != 0 && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
            mChecked.put(i, selected);
            child.setSelected(selected);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled tags, or a mode of 0, leave the flag unchanged and call no
                    // listener.
                    if (!v.isEnabled() || mTagCheckMode == 0) return;
                    mChecked.put(position, !mChecked.get(position));
                    child.setSelected(mChecked.get(position));
                    if (mOnTagSelectListener == null) return;
                    // A new list is built on each tap, in child order. With three tags where 0 and
                    // 2 are selected, the list is [0, 2].
                    List<Integer> selected = new ArrayList<>();
                    for (int i = 0; i < getChildCount(); i++) {
                        if (mChecked.get(i)) selected.add(i);
                    }
                    mOnTagSelectListener.onItemSelect(FlowTagLayout.this, selected);
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // If the width is UNSPECIFIED, rows never break here and the measured width is the sum of
        // all tag widths.
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check lets a tag wider than the row start a row of its own rather
            // than leave an empty one. With maxWidth 300 and three tags of 120, the third one
            // gives 360 > 300, so it wraps: usedWidth becomes 240 and the height covers two rows.
            if (bounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec keeps the given width. Otherwise resolveSize caps the widest row plus
        // padding at an AT_MOST limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : resolveSize(usedWidth, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break test as onMeasure: x minus the left padding equals that method's
            // lineWidth.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
