/*
 * Hides a FloatingActionsMenu when content scrolls down and shows it again when content scrolls
 * up, as a CoordinatorLayout behavior. Hiding collapses the menu, slides it 500 px down and sets
 * it GONE at the end. Showing makes it visible and slides it back to its original position.
 * mIsAnimatingOut, set by the slide-out listener, stops a new slide-out from starting while one is
 * running.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * 滑动隐藏按钮
 */

public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<FloatingActionsMenu> {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean mIsAnimatingOut = false;

    /**
     * The (Context, AttributeSet) signature is what CoordinatorLayout uses when the behavior is
     * declared in XML.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionsMenu child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting vertical nested scrolls is what makes onNestedScroll reach this behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout,
                               final FloatingActionsMenu child,
                               final View target, final int dxConsumed, final int dyConsumed,
                               final int dxUnconsumed, final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Positive dyConsumed means the content scrolled down; the menu is collapsed first so it
        // does not slide away while expanded.
        if (dyConsumed > 0 && !this.mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            if (child.isExpanded()) child.collapse();
            animateOut(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            animateIn(child);
        }
    }

    private void animateOut(final FloatingActionsMenu button) {
        ViewCompat.animate(button).translationY(500).
                setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View view) {
                ScrollAwareFABBehavior.this.mIsAnimatingOut = true;
            }

            public void onAnimationCancel(View view) {
                ScrollAwareFABBehavior.this.mIsAnimatingOut = false;
            }

            public void onAnimationEnd(View view) {
                ScrollAwareFABBehavior.this.mIsAnimatingOut = false;
                view.setVisibility(View.GONE);
            }
        }).start();

    }

    private void animateIn(FloatingActionsMenu button) {
        button.setVisibility(View.VISIBLE);
        // Clearing the listener means the slide-out listener is not attached to this animation, so
        // its end handler cannot set the view GONE again.
        ViewCompat.animate(button).translationY(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null).start();

    }
}
