// Stand-in for the calendar's IDayRenderer (com.ldf.calendar.interf): draws one day cell of a month grid.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void refreshContent();

    void drawDay(Canvas canvas, Day day, int width, int height);
}
