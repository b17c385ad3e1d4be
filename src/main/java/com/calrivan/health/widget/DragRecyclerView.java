/*
 * Hands a downward pull that starts while the list is scrolled to its top over to a DragContainer,
 * so the container's content can be dragged down from inside the list. It records on each scroll
 * whether the list is at the top. It then replays the finger to the container as synthetic DOWN,
 * MOVE and UP or CANCEL events.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.utils.DensityUtil;

public class DragRecyclerView extends RecyclerView {

    public void setDragContainer(DragContainer dragContainer) {
        mDragContainer = dragContainer;
    }

    private DragContainer mDragContainer;
    private float startY;
    /**
     * top holds the result of the last onScrolled check; reDown marks that a synthetic DOWN has
     * already been sent for this gesture.
     */
    private boolean top, reDown;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        top = !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reDown = false;
                startY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = e.getRawY();
                // At the top, a pull of more than 2dp below startY starts forwarding: one
                // synthetic DOWN first, then a MOVE for each event. Returning false skips the
                // list's own handling of that event.
                if (top) {
                    if (moveY - startY > DensityUtil.dp2px(getContext(), 2)) {
                        if (mDragContainer != null) {
                            if (!reDown) {
                                reDown = true;

                                mDragContainer.onTouchEvent(MotionEvent.obtain(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, e.getRawX(), e.getRawY(), 0)));
                            }
                            mDragContainer.onTouchEvent(MotionEvent.obtain(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, e.getRawX(), e.getRawY(), 0)));
                            return false;
                        }
                    }
                } else {
                    // Away from the top, startY follows the finger, so the 2dp threshold counts
                    // from where the list reached the top.
                    startY = moveY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the container's drag with the same action so it can settle back or release.
                if (reDown && mDragContainer != null) {
                    mDragContainer.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), e.getAction(), e.getRawX(), e.getRawY(), 0));
                }
                reDown = false;
                break;
        }
        // Events that are not forwarded above still reach the list.
        return super.onTouchEvent(e);
    }
}
