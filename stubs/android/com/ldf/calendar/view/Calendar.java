// Stand-in for the calendar's Calendar page (com.ldf.calendar.view): the 6-week grid around its
// seed date's month (Monday first), each cell drawn by the adapter's day renderer; a tap selects that day.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

import java.util.GregorianCalendar;

public class Calendar extends View {
    private final CalendarViewAdapter adapter;
    private int position;
    private CalendarDate seed;
    private float downX, downY;

    public Calendar(Context context, CalendarViewAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    public void show(int position, CalendarDate seed) {
        this.position = position;
        this.seed = seed;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public CalendarDate getSeedDate() {
        return seed;
    }

    private CalendarDate cellDate(int index) {
        GregorianCalendar c = new GregorianCalendar(seed.year, seed.month - 1, 1);
        int dow = c.get(java.util.Calendar.DAY_OF_WEEK);
        // (dow + 5) % 7 always starts the grid on Monday here, whereas the library can also start
        // weeks on Sunday; for a month whose 1st is a Wednesday, DAY_OF_WEEK is 4, (4 + 5) % 7 =
        // 2, so cell 0 is the Monday two days before the 1st.
        c.add(java.util.Calendar.DAY_OF_MONTH, index - (dow + 5) % 7);
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private int monthOffset(CalendarDate d) {
        return (d.year - seed.year) * 12 + d.month - seed.month;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (seed == null) return;
        int w = getWidth() / 7, h = getHeight() / 6;
        for (int i = 0; i < 42; i++) {
            CalendarDate d = cellDate(i);
            int off = monthOffset(d);
            State state = off < 0 ? State.PAST_MONTH : off > 0 ? State.NEXT_MONTH
                    : d.equals(adapter.getSelectedDate()) ? State.SELECT : State.CURRENT_MONTH;
            adapter.getDayRenderer().drawDay(canvas, new Day(state, d, i / 7, i % 7), w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && seed != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int col = Math.min(6, Math.max(0, (int) (event.getX() * 7 / getWidth())));
            int row = Math.min(5, Math.max(0, (int) (event.getY() * 6 / getHeight())));
            CalendarDate d = cellDate(row * 7 + col);
            adapter.selectDate(d, monthOffset(d));
            performClick();
        }
        return true;
    }
}
