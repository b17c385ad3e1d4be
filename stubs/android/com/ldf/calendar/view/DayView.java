// Stand-in for the calendar's DayView (com.ldf.calendar.view): a day renderer made of a layout; for
// each cell it sets day, lets the subclass refreshContent(), and draws itself into the cell.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void drawDay(Canvas canvas, Day day, int width, int height) {
        this.day = day;
        refreshContent();
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
        canvas.save();
        canvas.translate(day.getPosCol() * width, day.getPosRow() * height);
        draw(canvas);
        canvas.restore();
    }
}
