/*
 * A text view that draws a slanted line across its whole width over the text, using an
 * anti-aliased paint in the gray_8 color.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrivan.health.R;

public class LineTextView extends AppCompatTextView {

    private Paint mLinePaint;
    private int mLineColor;

    public LineTextView(Context context) {
        this(context, null);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Delegates to the two-argument constructor, so init runs on every construction path.
        this(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Drawn after the text so the line lies on top; it runs from 20% to 80% of the height,
        // e.g. height 50 gives (0,10) to (width,40).
        canvas.drawLine(0, (int) (height * 0.2f), width, (int) (height * 0.8f), mLinePaint);
    }

    private void init() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setFakeBoldText(true);
        mLineColor = getResources().getColor(R.color.gray_8);
        mLinePaint.setColor(mLineColor);
    }
}
