// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components): where the legend
// goes (centred below the chart) and the shape drawn before each label.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition {BELOW_CHART_CENTER}

    public enum LegendForm {SQUARE, CIRCLE}

    private LegendForm form = LegendForm.SQUARE;

    /** Below the chart, centred, is where the stand-in draws the legend. */
    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
