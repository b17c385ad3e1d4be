// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components): the value range
// (from the data unless set) and how many labels the axis shows.
package com.github.mikephil.charting.components;

public class YAxis {
    private Float max, min;
    private int labelCount = 6;

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public Float getAxisMaximum() {
        return max;
    }

    public Float getAxisMinimum() {
        return min;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
