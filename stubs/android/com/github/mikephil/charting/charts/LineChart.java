// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): a left value axis
// with grid lines (range and label count from getAxisLeft(), else from the data), the x values
// along the bottom, each data set as a line with circled points and their values, and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends Chart {
    private final YAxis axisLeft = new YAxis();
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    @Override
    protected boolean hasData() {
        if (data != null) for (LineDataSet set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (LineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        if (axisLeft.getAxisMinimum() != null) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) yMax = axisLeft.getAxisMaximum();
        if (yMax <= yMin) yMax = yMin + 1;
        DecimalFormat fmt = new DecimalFormat("0.#");
        int n = axisLeft.getLabelCount();
        paint.setTextSize(10 * density);
        paint.setStrokeWidth(density);
        float labelW = Math.max(paint.measureText(fmt.format(yMin)), paint.measureText(fmt.format(yMax)));
        RectF plot = new RectF(area.left + labelW + 8 * density, area.top + 16 * density,
                area.right - 16 * density, area.bottom - paint.getFontSpacing() - 4 * density);
        // Only a left value axis is drawn here, whereas MPAndroidChart's LineChart also shows a
        // right axis by default.
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < n; i++) {
            float v = yMin + (yMax - yMin) * i / (n - 1), y = plot.bottom - (v - yMin) / (yMax - yMin) * plot.height();
            paint.setColor(0xFFE0E0E0);
            canvas.drawLine(plot.left, y, plot.right, y, paint);
            paint.setColor(0xFF666666);
            canvas.drawText(fmt.format(v), plot.left - 4 * density, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(0xFF666666);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            List<Entry> entries = set.getEntries();
            float[] xs = new float[entries.size()], ys = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                xs[i] = xMax > xMin ? plot.left + (e.getX() - xMin) / (xMax - xMin) * plot.width() : plot.centerX();
                ys[i] = plot.bottom - (e.getY() - yMin) / (yMax - yMin) * plot.height();
                if (i == 0) path.moveTo(xs[i], ys[i]);
                else path.lineTo(xs[i], ys[i]);
                paint.setColor(0xFF666666);
                // The x values are written below the plot here, whereas MPAndroidChart's x-axis
                // sits at the top by default.
                canvas.drawText(fmt.format(e.getX()), xs[i], area.bottom - paint.descent(), paint);
            }
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < xs.length; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], 4 * density, paint);
                paint.setColor(0xFF333333);
                canvas.drawText(fmt.format(entries.get(i).getY()), xs[i], ys[i] - 6 * density, paint);
            }
            paint.setStrokeWidth(density);
        }
    }
}
