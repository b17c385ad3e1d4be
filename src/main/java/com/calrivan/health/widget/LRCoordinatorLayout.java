/*
 * A CoordinatorLayout that watches every touch before its children see it and judges whether the
 * gesture so far is more horizontal than vertical. The verdict is written to the shared static
 * flag ScollerHelp.vpLR, which LRViewPager reads when deciding whether to accept nested scrolling.
 * Dispatch itself is unchanged: each event is still handed to the parent class afterwards.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calrivan.health.R;
import com.calrivan.health.utils.ScollerHelp;
import com.google.android.material.appbar.AppBarLayout;

public class LRCoordinatorLayout extends CoordinatorLayout {

    // 滑动距离及坐标
    private float xDistance;
    /**
     * Together with xDistance these hold the total absolute movement on each axis since the last
     * ACTION_DOWN and the last pointer position.
     */
    private float yDistance;
    private float xLast;
    private float yLast;

    public LRCoordinatorLayout(Context context) {
        super(context);
    }

    public LRCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart with each gesture so the previous swipe does not bias the next
                // one.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute deltas are summed, so back-and-forth motion still adds up: moves of
                // (+10,+3) then (-10,+3) give x 20 and y 6, judged horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A tie counts as vertical, and the flag is rewritten on every move, so it can
                // flip partway through a gesture.
                if (xDistance > yDistance) {
                    ScollerHelp.vpLR = true;
                } else {
                    ScollerHelp.vpLR = false;
                }
                System.out.println("s" + ScollerHelp.vpLR);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Allows or blocks dragging the app bar by installing a drag callback that returns the given
     * flag; requires a child with id app_bar_layout whose params carry an AppBarLayout.Behavior.
     */
    private void toggle(final boolean scroll) {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();

        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return scroll;
            }
        });
    }
}
