/*
 * Builds a snapping picker on ScrollView. rebuild fills a vertical LinearLayout with mOffset blank
 * rows, one row per item, then mOffset blank rows, each mItemHeight tall, so scrollY = index *
 * mItemHeight puts that item in the middle row. After a finger lift, mSettleCheck polls the scroll
 * every 50 ms, snaps to the nearest row and stores the index. refreshRows darkens the middle row's
 * text on each scroll change, and dispatchDraw frames it with two lines. setSeletion, rebuild and
 * the settle check all write mSelectedIndex.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows that snaps to a row. offset blank rows sit above and below the
 * items, so the selected item is always in the middle row: offset 1 shows three rows. Tapping a
 * row selects it. onSelected fires when a user scroll settles or a row is tapped.
 */
public class WheelView extends ScrollView {
    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;
    private int mOffset = 1;
    /**
     * May be set before the items exist, so it is kept as given (at least 0) and clamped on use.
     */
    private int mSelectedIndex;
    private boolean mUserScroll;
    /**
     * -1 can never equal a scroll position, so the first settle check after a lift always waits
     * one more round.
     */
    private int mLastScrollY = -1;
    private OnWheelViewListener mListener;

    private final Runnable mSettleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // A changed position means a fling is still running, so check again in 50 ms.
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Rounding picks the nearest row. With 120 px rows, y 170 gives 1.42 and index 1,
            // while y 190 gives 1.58 and index 2; clamp then keeps the index inside the items.
            int index = clamp(Math.round((float) y / mItemHeight));
            if (y != index * mItemHeight) {
                // The snap is itself a scroll, so the check reruns until the position rests
                // exactly on the row.
                smoothScrollTo(0, index * mItemHeight);
                postDelayed(this, 50);
                return;
            }
            mSelectedIndex = index;
            refreshRows();
            if (mUserScroll) {
                // The flag is cleared before notifying, so one lift produces one onSelected.
                mUserScroll = false;
                notifySelected();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = DensityUtil.dp2px(context, 40);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mLinePaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
    }

    public void setOffset(int offset) {
        // Negative offsets count as 0. requestLayout is needed because onMeasure derives the
        // height from the offset.
        mOffset = Math.max(0, offset);
        rebuild();
        requestLayout();
    }

    /**
     * The items are copied; a selection made before this call is applied now.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        rebuild();
    }

    /**
     * Swaps the items in the same view, keeping the selected index where it still exists.
     */
    public void resetItems(List<String> items) {
        setItems(items);
    }

    /**
     * -1 and other out-of-range indexes select the nearest row. With notify false the listener is
     * not called.
     */
    public void setSeletion(int index, boolean notify) {
        mSelectedIndex = Math.max(0, index);
        if (!mItems.isEmpty()) mSelectedIndex = clamp(mSelectedIndex);
        scrollToSelected();
        refreshRows();
        // Notifying here makes a row tap report at once, without waiting for a settle check.
        if (notify) notifySelected();
    }

    public String getSeletedItem() {
        // clamp covers an index stored while the list was empty or longer.
        return mItems.isEmpty() ? null : mItems.get(clamp(mSelectedIndex));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private int clamp(int index) {
        // With no items this gives 0 (min is -1, then max is 0), so callers check for an empty
        // list before indexing mItems.
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    private void rebuild() {
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) mContainer.addView(createRow(""));
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView row = createRow(mItems.get(i));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index, true);
                }
            });
            mContainer.addView(row);
        }
        for (int i = 0; i < mOffset; i++) mContainer.addView(createRow(""));
        // Clamping here applies a selection made before the items arrived, or pulls it into range
        // after a shorter list; index 7 with five items becomes 4.
        if (!mItems.isEmpty()) mSelectedIndex = clamp(mSelectedIndex);
        scrollToSelected();
        refreshRows();
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setSingleLine();
        tv.setText(text);
        return tv;
    }

    /**
     * Posted as well, because before layout the scroll range is still 0.
     */
    private void scrollToSelected() {
        scrollTo(0, mSelectedIndex * mItemHeight);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelectedIndex * mItemHeight);
            }
        });
    }

    private void refreshRows() {
        // Colours follow the live scroll position, not mSelectedIndex, so the middle row darkens
        // while the wheel is still moving.
        int center = Math.round((float) getScrollY() / mItemHeight);
        for (int i = 0; i < mItems.size(); i++) {
            // Child i + mOffset skips the leading blank rows.
            View row = mContainer.getChildAt(i + mOffset);
            if (row instanceof TextView) {
                ((TextView) row).setTextColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            }
        }
    }

    private void notifySelected() {
        if (mListener != null && !mItems.isEmpty()) {
            int index = clamp(mSelectedIndex);
            mListener.onSelected(index, mItems.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 2 * offset + 1 rows whatever the parent allows; offset 2 gives
        // five rows, 200 dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshRows();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mUserScroll = true;
            mLastScrollY = -1;
            removeCallbacks(mSettleCheck);
            // Any pending check is removed first, so only one polling chain runs per lift.
            post(mSettleCheck);
        }
        return handled;
    }

    /**
     * Two lines frame the middle row.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Canvas coordinates here include the scroll, so adding getScrollY keeps the lines fixed
        // on screen at the top and bottom of row mOffset.
        float top = getScrollY() + mOffset * mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
