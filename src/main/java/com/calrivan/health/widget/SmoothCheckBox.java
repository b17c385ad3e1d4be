/*
 * Draws the check box itself on a canvas: a ring, a fill circle that grows with mProgress, and a
 * tick that fades in with it. State changes go through setChecked, which fires the listener and
 * jumps the drawing to its end value. A click then runs animateTo, which replays mProgress from
 * the opposite end over 200 ms.
 */
package com.calrivan.health.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a tick when checked. A click
 * toggles it with a short animation; the listener hears every change of state.
 */
public class SmoothCheckBox extends View implements Checkable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private final int mColor;
    private boolean mChecked;
    /**
     * 0 is unchecked, 1 fully checked; in between while animating.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = ContextCompat.getColor(context, R.color.colorPrimary);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle goes through setChecked, so the listener hears the change and mProgress
                // jumps to its end value first. animateTo then runs it from the other end;
                // checking, for example, runs 0 to 1.
                toggle();
                animateTo(mChecked ? 1 : 0);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Cancelling stops a running click animation from overwriting mProgress after the jump
        // below, so a programmatic set ends drawn in its final state.
        if (mAnimator != null) mAnimator.cancel();
        mProgress = checked ? 1 : 0;
        invalidate();
        // The redraw happens even when the state is unchanged; only a real change reaches the
        // listener.
        if (mChecked == checked) return;
        mChecked = checked;
        if (mListener != null) mListener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void animateTo(float target) {
        // Starts from 1 - target, the opposite end, because setChecked has already moved the
        // state.
        mAnimator = ValueAnimator.ofFloat(1 - target, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtil.dp2px(getContext(), 22);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = DensityUtil.dp2px(getContext(), 1.5f);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Insetting by the stroke width keeps the ring inside the view bounds. Using the smaller
        // half side keeps it round in a view that is not square.
        float r = Math.min(cx, cy) - stroke;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mProgress > 0 ? mColor : Color.parseColor("#CCCCCC"));
        canvas.drawCircle(cx, cy, r, mPaint);
        // At progress 0 only the grey ring is drawn; any positive progress turns the ring to the
        // primary colour.
        if (mProgress <= 0) return;
        mPaint.setStyle(Paint.Style.FILL);
        // The fill radius grows with progress: halfway through the animation it is r / 2.
        canvas.drawCircle(cx, cy, r * mProgress, mPaint);
        mTick.reset();
        mTick.moveTo(cx - r * 0.45f, cy);
        mTick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
        mTick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke * 1.3f);
        mPaint.setColor(Color.WHITE);
        // The tick fades with the same progress, for example alpha 127 at progress 0.5.
        mPaint.setAlpha((int) (255 * mProgress));
        canvas.drawPath(mTick, mPaint);
        mPaint.setAlpha(255);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
