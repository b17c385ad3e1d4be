package com.calrivan.health.widget;

import android.content.Context;

/**
 * CustomDayView drawn with another layout (custom_day_focus), whose selected background carries
 * the highlight theme. The layout needs the same three ids.
 */
public class ThemeDayView extends CustomDayView {
    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
