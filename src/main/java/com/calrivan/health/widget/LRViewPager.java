/*
 * A ViewPager that accepts nested scrolling from its descendants only while the shared flag set by
 * LRCoordinatorLayout says the current gesture is mainly horizontal.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calrivan.health.utils.ScollerHelp;

public class LRViewPager extends ViewPager {
    public LRViewPager(Context context) {
        super(context);
    }

    public LRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return ScollerHelp.vpLR;
    }
}
