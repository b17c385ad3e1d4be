package com.calrivan.health.utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills one LineChart: a single line of (x, y) points, the description text and the value axis.
 */
public class LineChartManager {
    private final LineChart mLineChart;

    public LineChartManager(LineChart lineChart) {
        mLineChart = lineChart;
    }

    /**
     * xValues and yValues are paired by index; the line and its points take the given colour.
     */
    public void showLineChart(List<Float> xValues, List<Float> yValues, String label, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < xValues.size() && i < yValues.size(); i++) {
            entries.add(new Entry(xValues.get(i), yValues.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        mLineChart.setData(new LineData(dataSet));
        mLineChart.invalidate();
    }

    public void setDescription(String text) {
        Description description = new Description();
        description.setText(text);
        mLineChart.setDescription(description);
        mLineChart.invalidate();
    }

    /**
     * The value axis runs from min to max with count labels.
     */
    public void setYAxis(float max, float min, int count) {
        YAxis axis = mLineChart.getAxisLeft();
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        axis.setLabelCount(count, false);
        mLineChart.invalidate();
    }
}
