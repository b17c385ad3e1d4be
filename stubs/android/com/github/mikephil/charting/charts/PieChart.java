// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): slices clockwise from
// the top in the data set's colours with white gaps, an optional hole, each slice's value
// (formatted) and label written on it, and the legend below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart {
    private PieData data;
    private boolean drawHole = true, drawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Slices are never highlighted by this stand-in, so there is nothing to clear. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    private float sum() {
        float sum = 0;
        for (PieEntry e : data.getDataSet().getEntries()) sum += Math.max(0, e.getValue());
        return sum;
    }

    @Override
    protected boolean hasData() {
        return data != null && sum() > 0;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            labels.add(entries.get(i).getLabel());
            colors.add(color(i));
        }
    }

    private int color(int i) {
        List<Integer> colors = data.getDataSet().getColors();
        return colors.get(i % colors.size());
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = sum(), cx = area.centerX(), cy = area.centerY();
        float r = Math.min(area.width(), area.height()) / 2 - set.getSelectionShift() * density;
        if (r <= 0) return;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = -90;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            // Negative values count as zero here, whereas MPAndroidChart sizes a slice by the
            // value's absolute size.
            float sweep = Math.max(0, entries.get(i).getValue()) / sum * 360;
            paint.setColor(color(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (set.getSliceSpace() > 0 && entries.size() > 1) {
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(set.getSliceSpace() * density);
            angle = -90;
            for (PieEntry e : entries) {
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * r, cy + (float) Math.sin(rad) * r, paint);
                angle += Math.max(0, e.getValue()) / sum * 360;
            }
        }
        // Only the hole is drawn here, whereas MPAndroidChart by default also draws a translucent
        // circle around the hole at 55% of the radius.
        if (drawHole) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
        if (!data.isDrawValues() && !drawEntryLabels) return;
        paint.setTextAlign(Paint.Align.CENTER);
        angle = -90;
        for (PieEntry e : entries) {
            float sweep = Math.max(0, e.getValue()) / sum * 360;
            if (sweep > 0) {
                double rad = Math.toRadians(angle + sweep / 2);
                float d = drawHole ? r * 0.75f : r * 0.6f;
                float x = cx + (float) Math.cos(rad) * d, y = cy + (float) Math.sin(rad) * d;
                if (data.isDrawValues()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(data.getValueTextSize() * density);
                    canvas.drawText(data.getValueFormatter().getFormattedValue(e.getValue()), x, y, paint);
                    y += paint.getFontSpacing();
                }
                if (drawEntryLabels && e.getLabel() != null) {
                    paint.setColor(0xFFFFFFFF);
                    paint.setTextSize(10 * density);
                    canvas.drawText(e.getLabel(), x, y, paint);
                }
            }
            angle += sweep;
        }
    }
}
