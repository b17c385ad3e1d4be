/*
 * Builds a slide puzzle over an ImageView. createCaptcha renders the view's image into a bitmap,
 * cuts a square piece with a round bump at a random gap position, and keeps it in mPiece. onDraw
 * darkens the gap and draws the piece at mSwipe on the gap's row; setCurrentSwipeValue moves it.
 * matchCaptcha compares mSwipe with the gap's left edge within a 5 dp tolerance and calls back
 * once per check.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calrivan.health.utils.DensityUtil;

import java.util.Random;

/**
 * Slide captcha over the shown image. createCaptcha cuts a puzzle piece at a random place and
 * leaves a dark gap there; the piece starts at the left edge and moves right by the swipe value
 * (0 to getMaxSwipeValue). matchCaptcha succeeds when the piece sits on the gap.
 */
public class SwipeCaptchaView extends AppCompatImageView {
    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTolerance;
    private Path mShape;
    private Bitmap mPiece;
    private int mPieceWidth;
    private int mGapX;
    private int mGapY;
    private int mSwipe;
    private OnCaptchaMatchCallback mCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTolerance = DensityUtil.dp2px(context, 5);
        mGapPaint.setColor(0x99000000);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        mEdgePaint.setColor(Color.WHITE);
    }

    /**
     * Needs the view laid out and an image set; otherwise it does nothing.
     */
    public void createCaptcha() {
        int w = getWidth(), h = getHeight();
        if (getDrawable() == null || w <= 0 || h <= 0) return;
        // Example, a 300 x 200 px view: size is 50 and bump is 10, so the bump circle reaches x 60
        // and mPieceWidth is 61, the extra pixel covering the truncation.
        int size = Math.min(w, h) / 4;
        float bump = size / 5f;
        mShape = new Path();
        mShape.addRect(0, 0, size, size, Path.Direction.CW);
        mShape.addCircle(size, size / 2f, bump, Path.Direction.CW);
        mPieceWidth = (int) (size + bump) + 1;
        // The gap starts no further left than a third of the width and leaves room for the whole
        // piece. At 300 x 200 with width 61, mGapX is 100 to 238 and mGapY is 0 to 149.
        // Math.max(1, ...) keeps nextInt from getting 0 or less on small views.
        mGapX = w / 3 + mRandom.nextInt(Math.max(1, w - mPieceWidth - w / 3));
        mGapY = mRandom.nextInt(Math.max(1, h - size));

        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        // Padding and the image matrix are applied as ImageView draws its drawable, so the piece
        // matches what is on screen at the gap.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        getDrawable().draw(canvas);
        mPiece = Bitmap.createBitmap(mPieceWidth, size, Bitmap.Config.ARGB_8888);
        Canvas pieceCanvas = new Canvas(mPiece);
        pieceCanvas.clipPath(mShape);
        // Shifting by the gap position copies the image under the gap into the piece, clipped to
        // the puzzle shape.
        pieceCanvas.drawBitmap(shown, -mGapX, -mGapY, null);
        shown.recycle();
        resetCaptcha();
    }

    /**
     * Puts the piece back at the left edge.
     */
    public void resetCaptcha() {
        mSwipe = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        // Before createCaptcha mPieceWidth is 0, so the range is the full width.
        return Math.max(0, getWidth() - mPieceWidth);
    }

    public void setCurrentSwipeValue(int value) {
        // Out-of-range values are clamped: -20 becomes 0, and anything past the maximum becomes
        // the maximum.
        mSwipe = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public void matchCaptcha() {
        if (mCallback == null || mShape == null) return;
        // mSwipe and mGapX both measure the piece's left edge in px, so a match needs the piece
        // within mTolerance of the gap on either side.
        if (Math.abs(mSwipe - mGapX) <= mTolerance) {
            mCallback.matchSuccess(this);
        } else {
            mCallback.matchFailed(this);
        }
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShape == null) return;
        canvas.save();
        canvas.translate(mGapX, mGapY);
        canvas.drawPath(mShape, mGapPaint);
        canvas.restore();
        canvas.drawBitmap(mPiece, mSwipe, mGapY, null);
        canvas.save();
        canvas.translate(mSwipe, mGapY);
        canvas.drawPath(mShape, mEdgePaint);
        canvas.restore();
    }

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
