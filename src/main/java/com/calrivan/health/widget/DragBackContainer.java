/*
 * Lets the user drag the content child to the right and, past a threshold, let it settle
 * off-screen, after which OnReleaseListener is told. A narrow shadow image is inserted as child 0
 * and follows the content's left edge, so the content is expected at index 1. Touches are taken
 * from the children only for a rightward swipe near the left edge. ViewDragHelper then handles the
 * drag and the settle, and computeScroll advances the settle and fires the callback.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.customview.widget.ViewDragHelper;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

/**
 * @describe 拖拽关闭的容器
 */

public class DragBackContainer extends FrameLayout {

    /**
     * intercepted routes every further event to this container until settling ends; released marks
     * a settle that ends off-screen.
     */
    private boolean canDrag = true, released, intercepted;
    private ViewDragHelper dragHelper;
    private OnReleaseListener mReleaseListener;
    private ImageView ivShadow;
    private int childLeft;
    private float startX;

    public void setCanDrag(boolean b) {
        canDrag = b;
    }

    public void setOnReleaseListener(OnReleaseListener l) {
        mReleaseListener = l;
    }

    public DragBackContainer(Context context) {
        this(context, null);
    }

    public DragBackContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragBackContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // canDrag is still true at this point, so the helper and shadow are always created.
        // setCanDrag only gates later touch handling and settling.
        if (canDrag) initDragHelper();
    }

    private void initDragHelper() {
        ivShadow = new ImageView(getContext());
        ivShadow.setBackgroundResource(R.drawable.shadow_left);
        LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(), 2), LayoutParams.MATCH_PARENT);
        // Added at index 0 so it sits beneath the content, which becomes child 1.
        addView(ivShadow, 0, params);

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                // Only the content child can be dragged; the shadow is never captured.
                return view == getChildAt(1);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (left < 0) return 0;
                // Dragging stops at 60% of the width. For example, a width of 1000 caps left at
                // 600, and reaching the cap posts a synthetic ACTION_UP so the helper releases the
                // view.
                int limit = (int) (child.getWidth() * 0.6f);

                if (left >= limit) {
                    child.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                        }
                    }, 0);

                    childLeft = limit;
                } else
                    childLeft = left;

                // The shadow is shifted back by its own width so that its right edge touches the
                // content's left edge.
                if (ivShadow != null)
                    ivShadow.setTranslationX(childLeft - ivShadow.getWidth());

                return childLeft;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // The release threshold is 16% of the width. With a width of 1000, a left of 200
                // settles off to the right and later fires onRelease, a left of 100 settles back
                // to 0, and a left of exactly 0 or 160 stays where it is.
                float limit = releasedChild.getWidth() * 0.16f;
                if (childLeft > limit) {
                    dragHelper.settleCapturedViewAt(releasedChild.getWidth(), 0);
                    released = true;
                    invalidate();
                } else if (childLeft > 0 && childLeft < limit) {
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
            // While settling, childLeft and the shadow follow the view every frame. Once settling
            // is done, interception ends and onRelease fires at most once per release.
            if (dragHelper.continueSettling(true)) {
                childLeft = getChildAt(1).getLeft();
                if (ivShadow != null)
                    ivShadow.setTranslationX(childLeft - ivShadow.getWidth());
                invalidate();
            } else {
                intercepted = false;
                if (released) {
                    released = false;
                    if (mReleaseListener != null) mReleaseListener.onRelease();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepted) return true;
        else if (canDrag && dragHelper != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                startX = ev.getRawX();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // A move is intercepted only when the finger advanced right by more than 2dp since
                // the previous event and its raw X lies within the left 10% of the width. A
                // synthetic ACTION_DOWN then lets the helper capture the child.
                if (ev.getRawX() > startX + DensityUtil.dp2px(getContext(), 2) && ev.getRawX() < getWidth() * 0.1f) {
                    intercepted = true;
                    startX = ev.getRawX();
                    onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, ev.getRawX(), ev.getRawY(), 0));
                    return true;
                }
                // startX follows every move, so the 2dp test compares consecutive events rather
                // than the whole swipe.
                startX = ev.getRawX();
            }
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canDrag && dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }

        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    public interface OnReleaseListener {
        void onRelease();
    }
}
