// Stand-in for SlidingRootNav's layout (com.yarolegovich.slidingrootnav): the menu lies behind the
// activity's content, which slides right by the drag distance (dragged from the left edge, or back
// when open, or animated by openMenu/closeMenu); drag listeners get the progress, drag-state
// listeners the start and end of each move.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.yarolegovich.slidingrootnav.callback.DragListener;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.List;

/**
 * Only slides the content to the right from the left edge; the library's layout can also slide
 * from the right and applies the root transformations from its builder, such as scaling, as the
 * content moves.
 */
class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    private final int maxDrag;
    private final View menu, root;
    private final List<DragListener> dragListeners;
    private final List<DragStateListener> stateListeners;
    private final ViewDragHelper helper;
    private ValueAnimator animator;
    private int left;
    private boolean locked, moving;

    SlidingRootNavLayout(Context context, View menu, View root, int maxDrag, List<DragListener> dragListeners,
                         List<DragStateListener> stateListeners) {
        super(context);
        this.menu = menu;
        this.root = root;
        this.maxDrag = maxDrag;
        this.dragListeners = dragListeners;
        this.stateListeners = stateListeners;
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(INVISIBLE);
        helper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == SlidingRootNavLayout.this.root && left > 0;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                helper.captureChildView(SlidingRootNavLayout.this.root, pointerId);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (animator != null) animator.removeAllListeners();
                if (animator != null) animator.cancel();
                start();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return SlidingRootNavLayout.this.maxDrag;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int l, int dx) {
                return Math.max(0, Math.min(SlidingRootNavLayout.this.maxDrag, l));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int l, int top, int dx, int dy) {
                left = l;
                update();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                animateTo(xvel > 0 || (xvel == 0 && left > SlidingRootNavLayout.this.maxDrag / 2) ? SlidingRootNavLayout.this.maxDrag : 0);
            }
        });
        helper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        helper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        root.offsetLeftAndRight(left);
    }

    void moveTo(int x) {
        root.offsetLeftAndRight(x - left);
        left = x;
        update();
    }

    private void update() {
        float p = maxDrag == 0 ? 0 : (float) left / maxDrag;
        menu.setVisibility(p > 0 ? VISIBLE : INVISIBLE);
        for (DragListener l : dragListeners) l.onDrag(p);
    }

    private void start() {
        if (moving) return;
        moving = true;
        for (DragStateListener l : stateListeners) l.onDragStart();
    }

    private void end() {
        moving = false;
        for (DragStateListener l : stateListeners) l.onDragEnd(left == maxDrag);
    }

    private void animateTo(int target) {
        if (animator != null) animator.removeAllListeners();
        if (animator != null) animator.cancel();
        if (left == target && !moving) return;
        start();
        animator = ValueAnimator.ofInt(left, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                end();
            }
        });
        animator.start();
    }

    @Override
    public boolean isMenuHidden() {
        return left == 0;
    }

    @Override
    public void openMenu() {
        animateTo(maxDrag);
    }

    @Override
    public void closeMenu() {
        animateTo(0);
    }

    @Override
    public void closeMenu(boolean animated) {
        if (animated) {
            animateTo(0);
            return;
        }
        if (animator != null) animator.removeAllListeners();
        if (animator != null) animator.cancel();
        start();
        moveTo(0);
        end();
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
        if (locked) helper.cancel();
    }
}
