// Stand-in for RulerView (com.lsp): a horizontal ruler the user drags (or flings) under a centre
// line. Big marks run from minScale to maxScale, each scaleCount ticks apart, scaleGap dp between
// ticks; a mark's value is its number times scaleLimit. While it moves the listener gets each new
// value (onScrollResult); when it stops it snaps to the nearest tick (onEndResult). Values are
// decimal strings with a '.' ("72.5", "1500.0").
package com.lsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public class RulerView extends View {
    public interface OnChooseResulterListener {
        void onScrollResult(String result);

        void onEndResult(String result);
    }

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final float density;
    private int minScale = 0, maxScale = 100, scaleLimit = 1, scaleCount = 10, scaleGap = 10;
    private String unit = "";
    private boolean showScaleResult = true;
    private float position;
    private int lastTick = -1;
    private float lastX;
    private VelocityTracker tracker;
    private OnChooseResulterListener listener;
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            position = clamp(scroller.getCurrX() / gap());
            notifyScroll();
            invalidate();
            if (more && !scroller.isFinished()) postOnAnimation(this);
            else settle();
        }
    };

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scroller = new OverScroller(context);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setScaleGap(int scaleGap) {
        this.scaleGap = scaleGap;
        invalidate();
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
        invalidate();
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setScaleLimit(int scaleLimit) {
        this.scaleLimit = scaleLimit;
        invalidate();
    }

    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
        invalidate();
    }

    public void setShowScaleResult(boolean show) {
        showScaleResult = show;
        invalidate();
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    /** Moves the ruler to the tick nearest value (in result units) without telling the listener. */
    public void computeScrollTo(float value) {
        scroller.forceFinished(true);
        position = clamp(Math.round((value / scaleLimit - minScale) * scaleCount));
        lastTick = Math.round(position);
        invalidate();
    }

    private float gap() {
        return scaleGap * density;
    }

    private int ticks() {
        return Math.max(0, (maxScale - minScale) * scaleCount);
    }

    private float clamp(float p) {
        return Math.max(0, Math.min(ticks(), p));
    }

    private String value(int tick) {
        return Float.toString((float) ((minScale + (double) tick / scaleCount) * scaleLimit));
    }

    private void notifyScroll() {
        int tick = Math.round(position);
        if (tick != lastTick) {
            lastTick = tick;
            if (listener != null) listener.onScrollResult(value(tick));
        }
    }

    private void settle() {
        position = Math.round(position);
        notifyScroll();
        invalidate();
        if (listener != null) listener.onEndResult(value(Math.round(position)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(flingStep);
                lastX = event.getX();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position - (event.getX() - lastX) / gap());
                lastX = event.getX();
                notifyScroll();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                float vx = tracker.getXVelocity();
                tracker.recycle();
                tracker = null;
                if (Math.abs(vx) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    scroller.fling(Math.round(position * gap()), 0, Math.round(-vx), 0, 0, Math.round(ticks() * gap()), 0, 0);
                    postOnAnimation(flingStep);
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round((showScaleResult ? 100 : 70) * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), cx = w / 2, gap = gap();
        float top = showScaleResult ? 32 * density : 4 * density;
        float longTick = Math.max(8 * density, (getHeight() - top) * 0.45f);
        text.setColor(0xFF333333);
        if (showScaleResult) {
            text.setTextSize(20 * density);
            canvas.drawText(value(Math.round(position)) + unit, cx, top - 8 * density, text);
        }
        line.setColor(0xFFBBBBBB);
        line.setStrokeWidth(density);
        canvas.drawLine(0, top, w, top, line);
        text.setTextSize(12 * density);
        text.setColor(0xFF888888);
        int from = Math.max(0, (int) Math.floor(position - cx / gap) - 1), to = Math.min(ticks(), (int) Math.ceil(position + cx / gap) + 1);
        for (int t = from; t <= to; t++) {
            float x = cx + (t - position) * gap;
            boolean big = t % scaleCount == 0;
            canvas.drawLine(x, top, x, top + (big ? longTick : longTick / 2), line);
            if (big) canvas.drawText(String.valueOf((minScale + t / scaleCount) * scaleLimit), x, top + longTick + 16 * density, text);
        }
        line.setColor(0xFF4CAF50);
        line.setStrokeWidth(3 * density);
        canvas.drawLine(cx, top, cx, top + longTick * 1.2f, line);
    }
}
