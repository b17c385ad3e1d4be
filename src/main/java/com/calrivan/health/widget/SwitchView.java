/*
 * Builds a row of equal-width TextView tabs inside a rounded frame in the primary colour. setText
 * creates the tabs, and refreshTabs paints the tab at mSelectedTab filled with white text and the
 * others transparent with primary-colour text. A tap goes through setSelectedTab before the
 * listener is told, so the listener already sees the new index in getSelectedTab.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

/**
 * Segmented switch: one tab per label, tab 0 selected at first. A tap selects the tab and calls
 * the listener; setSelectedTab only changes the display.
 */
public class SwitchView extends LinearLayout {
    private int mSelectedTab = 0;
    private String[] mTexts = new String[0];
    private OnSwitchListener mListener;
    private final int mColor;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mColor = ContextCompat.getColor(context, R.color.colorPrimary);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(DensityUtil.dp2px(context, 4));
        frame.setStroke(DensityUtil.dp2px(context, 1), mColor);
        setBackground(frame);
    }

    /**
     * Replaces the labels and keeps the selected index, even when it is now out of range.
     */
    public void setText(String... texts) {
        // A null argument leaves no tabs. The click handlers read mTexts at click time, and that
        // holds the labels of the current tabs because the old tabs are removed just below.
        mTexts = texts == null ? new String[0] : texts;
        removeAllViews();
        for (int i = 0; i < mTexts.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            int padding = DensityUtil.dp2px(getContext(), 10);
            tab.setPadding(padding, 0, padding, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(mTexts[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(index);
                    if (mListener != null) mListener.onSwitch(index, mTexts[index]);
                }
            });
            // Width 0 with weight 1 splits the width evenly, so three labels get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refreshTabs();
    }

    public void setSelectedTab(int index) {
        // There is no range check: an index with no tab leaves every tab unselected until a valid
        // index is set.
        mSelectedTab = index;
        refreshTabs();
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mListener = listener;
    }

    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires every child to be a tab made by setText.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mSelectedTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : mColor);
            tab.setBackgroundColor(selected ? mColor : Color.TRANSPARENT);
        }
    }

    public interface OnSwitchListener {
        void onSwitch(int position, String text);
    }
}
