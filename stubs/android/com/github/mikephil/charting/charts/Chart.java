// Stand-in for MPAndroidChart's Chart base (com.github.mikephil.charting.charts): draws the legend
// centred below the chart, the description in the bottom-right corner, then the chart itself in
// the room left; with no data it says so.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final Legend legend = new Legend();
    private Description description;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    protected abstract boolean hasData();

    /** Labels and colours of the legend, one pair per entry. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    protected abstract void drawChart(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(0xFFBDA032);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2, h / 2, paint);
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        float text = 11 * density, form = 8 * density, space = 16 * density, row = 0;
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++)
            if (!TextUtils.isEmpty(labels.get(i))) row += (row > 0 ? space : 0) + form + 4 * density + paint.measureText(labels.get(i));
        if (row > 0) {
            // The legend row is centred under the chart here, whereas MPAndroidChart places the
            // legend at the bottom left by default.
            float x = (area.left + area.right - row) / 2, y = area.bottom - 4 * density - paint.descent();
            for (int i = 0; i < labels.size(); i++) {
                if (TextUtils.isEmpty(labels.get(i))) continue;
                paint.setColor(colors.get(i));
                float cy = y + (paint.ascent() + paint.descent()) / 2;
                if (legend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2, cy, form / 2, paint);
                else canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, paint);
                paint.setColor(0xFF333333);
                canvas.drawText(labels.get(i), x + form + 4 * density, y, paint);
                x += form + 4 * density + paint.measureText(labels.get(i)) + space;
            }
            area.bottom -= text * 1.5f + 8 * density;
        }
        if (description != null && !TextUtils.isEmpty(description.getText())) {
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(0xFF333333);
            canvas.drawText(description.getText(), area.right - 4 * density, area.bottom - paint.descent(), paint);
            area.bottom -= paint.getFontSpacing();
        }
        drawChart(canvas, area);
    }
}
