/*
 * App bar behaviour that corrects fling velocity using the direction of the last nested
 * pre-scroll, kept in scrollingDown. For list targets, it reports an upward fling as consumed only
 * once the list has scrolled past its first few rows.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {

    private boolean scrollingDown;

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        float newVy = velocityY;
        // The sign is flipped when it disagrees with the last drag: dy 12 followed by velocityY
        // -800 becomes 800.
        if((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            newVy = velocityY * -1;
        }
        boolean newConsumed = consumed;
        if(target instanceof RecyclerView && newVy < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // A first visible row at adapter position 5 gives consumed true, and one at position 2
            // gives false, whatever the caller passed.
            newConsumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, newVy, newConsumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }
}
