package com.calrivan.health.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow shown below an anchor whose height is capped so that its bottom stays marginBottom
 * px above the bottom of the visible window. This avoids tall drop-downs being moved or clipped on
 * API 24 and later.
 */
public class TruePopup extends PopupWindow {
    /**
     * The height asked for at construction: a size in px, WRAP_CONTENT or MATCH_PARENT.
     */
    private final int mRequestedHeight;

    public TruePopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mRequestedHeight = height;
    }

    public void showAsDropDownMarginBottom(View anchor, int xoff, int yoff, int marginBottom) {
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int bottom = frame.bottom > 0 ? frame.bottom : anchor.getResources().getDisplayMetrics().heightPixels;
        int maxHeight = Math.max(0, bottom - location[1] - anchor.getHeight() - yoff - marginBottom);
        int height = mRequestedHeight;
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int widthSpec = getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            getContentView().measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (getContentView().getMeasuredHeight() > maxHeight) height = maxHeight;
        } else if (height == ViewGroup.LayoutParams.MATCH_PARENT || height > maxHeight) {
            height = maxHeight;
        }
        setHeight(height);
        showAsDropDown(anchor, xoff, yoff);
    }
}
