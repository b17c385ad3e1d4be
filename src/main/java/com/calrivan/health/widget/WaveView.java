/*
 * Animates expanding circles without animators. mCreator records a start time in mCircles and
 * reposts itself every mDuration / 5 while mRunning is set. onDraw derives each circle's radius
 * and alpha from its age, drops circles older than mDuration, and keeps redrawing every 16 ms
 * while any remain.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple of circles around the centre. While running, a new circle starts every fifth of the
 * duration; each grows from the initial radius to half the view width over the duration and fades
 * out. stop lets the circles on screen finish; stopImmediately clears them.
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times of the circles on screen, oldest first.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private float mInitialRadius;
    private long mDuration = 2000;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning;

    private final Runnable mCreator = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            mCircles.add(SystemClock.uptimeMillis());
            invalidate();
            // With the default 2000 ms a circle starts every 400 ms, so about five are on screen.
            // Math.max keeps durations under 5 ms from posting with a delay of 0.
            postDelayed(this, Math.max(1, mDuration / 5));
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(int radius) {
        mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        // The guard keeps a second start from running a second creator chain, which would double
        // the circle rate.
        if (mRunning) return;
        mRunning = true;
        mCreator.run();
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mCreator);
    }

    public void stopImmediately() {
        stop();
        mCircles.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopImmediately();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float maxRadius = getWidth() / 2f;
        // The paint's own alpha is saved here and restored below, so each circle fades from the
        // set colour rather than from the previous circle's alpha.
        int alpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            // Example with 2000 ms and the linear interpolator: a circle 1000 ms old gives
            // fraction 0.5, so its radius is halfway between mInitialRadius and half the width and
            // its alpha is half the paint's.
            float fraction = (now - iterator.next()) / (float) mDuration;
            if (fraction >= 1) {
                iterator.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(fraction);
            mPaint.setAlpha((int) (alpha * (1 - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mInitialRadius + (maxRadius - mInitialRadius) * value, mPaint);
        }
        mPaint.setAlpha(alpha);
        // The redraw loop ends by itself once every circle has expired.
        if (!mCircles.isEmpty()) postInvalidateDelayed(16);
    }
}
