/*
 * Lets the user pull the first child down and, past a threshold, let it slide off the bottom,
 * after which OnReleaseListener is told once. ViewDragHelper decides interception and tracks the
 * drag, and computeScroll advances the settle animation. DragRecyclerView can feed this container
 * synthetic events, so a pull that starts inside a list scrolled to its top also drags this
 * content.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * @describe 垂直方向拖拽的容器
 */

public class DragContainer extends FrameLayout {
    /**
     * released records that the child was sent off-screen and stays set afterwards; releasePending
     * limits the callback to one call per release.
     */
    private boolean canDrag = true, released, releasePending;
    private ViewDragHelper dragHelper;
    private OnReleaseListener mReleaseListener;
    private int childTop;

    public void setCanDrag(boolean b) {
        canDrag = b;
    }

    public void setOnReleaseListener(OnReleaseListener l) {
        mReleaseListener = l;
    }

    public DragContainer(Context context) {
        this(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // canDrag is still true at this point, so the helper is always created; setCanDrag only
        // gates later handling.
        if (canDrag) initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                return view == getChildAt(0);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Upward drags, and any drag after a release, are pinned at 0.
                if (top < 0 || released) return 0;
                // The drag is capped at 60% of the height. With a height of 1000 the top stops at
                // 600, and a posted synthetic ACTION_UP ends the drag there.
                int limit = (int) (child.getHeight() * 0.6f);

                if (top >= limit) {
                    child.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                        }
                    }, 0);
                    childTop = limit;
                } else
                    childTop = top;

                return childTop;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // The release threshold is 16% of the height. With a height of 1000, a top of 200
                // slides off the bottom, a top of 100 returns to 0, and a top of 0 or exactly 160
                // is left untouched.
                float limit = releasedChild.getHeight() * 0.16f;
                if (childTop > limit) {
                    dragHelper.settleCapturedViewAt(0, releasedChild.getHeight());
                    released = true;
                    releasePending = true;
                    invalidate();
                } else if (childTop > 0 && childTop < limit) {
                    dragHelper.settleCapturedViewAt(0, 0);
                    released = false;
                    invalidate();
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (canDrag && dragHelper != null) {
            if (dragHelper.continueSettling(true)) {
                invalidate();
            } else {
                // The listener fires once settling has stopped after an off-screen release.
                if (released && releasePending) {
                    releasePending = false;
                    if (mReleaseListener != null) mReleaseListener.onRelease();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canDrag && dragHelper != null) {
            // ViewDragHelper decides from the gesture whether to take it from the children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canDrag && dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }

        // Always returns true so that this view keeps receiving the gesture.
        return true;
    }

    public interface OnReleaseListener {
        void onRelease();
    }
}
