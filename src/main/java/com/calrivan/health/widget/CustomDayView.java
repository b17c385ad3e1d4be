package com.calrivan.health.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrivan.health.R;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * Day cell of the log calendar. The layout holds the day number (date), the dot shown on days that
 * have a log (maker) and the background of the selected day (selected_background). Other-month
 * days are grey and today is in the primary colour.
 */
public class CustomDayView extends DayView {
    private final TextView mTvDate;
    private final View mMarker;
    private final View mSelectedBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        mTvDate = findViewById(R.id.date);
        mMarker = findViewById(R.id.maker);
        mSelectedBackground = findViewById(R.id.selected_background);
    }

    @Override
    public void refreshContent() {
        CalendarDate date = day.getDate();
        State state = day.getState();
        boolean selected = state == State.SELECT;
        mTvDate.setText(String.valueOf(date.day));
        mSelectedBackground.setVisibility(selected ? VISIBLE : INVISIBLE);
        int color;
        if (selected) {
            color = ContextCompat.getColor(context, R.color.white);
        } else if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
            color = 0xFFCCCCCC;
        } else if (date.equals(new CalendarDate())) {
            color = ContextCompat.getColor(context, R.color.colorPrimary);
        } else {
            color = 0xFF333333;
        }
        mTvDate.setTextColor(color);
        // Mark keys are "y-M-d", the same text as CalendarDate.toString().
        mMarker.setVisibility(Utils.loadMarkData().containsKey(date.toString()) ? VISIBLE : INVISIBLE);
    }
}
