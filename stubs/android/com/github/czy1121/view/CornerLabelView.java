// Stand-in for CornerLabelView (com.github.czy1121.view): a triangle filling the view's top-right
// corner in the fill colour, with the text along its diagonal.
package com.github.czy1121.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CornerLabelView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text1 = "";

    public CornerLabelView(Context context, AttributeSet attrs) {
        // XML attributes are ignored, so the corner, colours and text size are the fixed ones set
        // in this class, whereas the library takes them from its own attributes.
        super(context, attrs);
        fill.setColor(0xFFFF5722);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setFakeBoldText(true);
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setText1(String text1) {
        this.text1 = text1 == null ? "" : text1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, fill);
        text.setTextSize(Math.min(w, h) / 4f);
        canvas.save();
        canvas.rotate(45, w * 0.6f, h * 0.4f);
        canvas.drawText(text1, w * 0.6f, h * 0.4f - (text.ascent() + text.descent()) / 2, text);
        canvas.restore();
    }
}
