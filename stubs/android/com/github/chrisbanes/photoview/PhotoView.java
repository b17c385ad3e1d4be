// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that fits its image in the
// centre and zooms it with a Matrix (pinch, double-tap through the three scale levels, drag when
// zoomed), keeping the image against the view's edges.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix base = new Matrix(), supp = new Matrix(), shown = new Matrix();
    private final float[] values = new float[9];
    private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(minScale, Math.min(maxScale, getScale() * d.getScaleFactor()));
                float f = target / getScale();
                supp.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScale();
                setScale(s < midScale ? midScale : s < maxScale ? maxScale : minScale, e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (supp != null) updateBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, the parent is always kept from intercepting, even with the image at an
        // edge, whereas PhotoView by default lets the parent take the drag once the image reaches
        // an edge.
        if (getScale() > minScale && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        // The levels are stored without any ordering check, whereas PhotoView throws
        // IllegalArgumentException unless minimum < medium < maximum.
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        supp.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale (relative to the fitted image) about the focal point; the zoom is immediate. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // The animate argument is ignored here, whereas PhotoView animates the zoom when it is
        // true.
        supp.setScale(scale, scale, focalX, focalY);
        apply();
    }

    private void updateBase() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        shown.set(base);
        shown.postConcat(supp);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        shown.mapRect(r);
        supp.postTranslate(edge(r.left, r.right, getWidth()), edge(r.top, r.bottom, getHeight()));
        shown.set(base);
        shown.postConcat(supp);
        setImageMatrix(shown);
    }

    private static float edge(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }
}
