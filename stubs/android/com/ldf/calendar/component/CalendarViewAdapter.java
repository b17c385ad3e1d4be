// Stand-in for the calendar's CalendarViewAdapter (com.ldf.calendar.component): pages months for a
// MonthPager through three reused Calendar views; remembers the selected day, the day renderer and
// the marks, and tells the listener about taps.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener listener;
    private IDayRenderer dayRenderer;
    private CalendarDate selected = new CalendarDate();
    private CalendarDate anchor = new CalendarDate();
    private int anchorPosition = MonthPager.CURRENT_DAY_INDEX, currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        // calendarType and weekArrayType are not kept here; the library's adapter uses them to
        // choose week or month pages and the first weekday.
        this.listener = listener;
        this.dayRenderer = dayRenderer;
        for (int i = 0; i < 3; i++) pagers.add(new Calendar(context, this));
    }

    /** This stand-in always shows whole months, so the type never changes. */
    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public CalendarDate getSelectedDate() {
        return selected;
    }

    public IDayRenderer getDayRenderer() {
        return dayRenderer;
    }

    public void setCustomDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
    }

    /** Selects date and shows its month on the current page. */
    public void notifyDataChanged(CalendarDate date) {
        selected = date;
        anchor = date;
        anchorPosition = currentPosition;
        for (Calendar c : pagers) c.show(c.getPosition(), seed(c.getPosition()));
    }

    public void notifyDataChanged() {
        for (Calendar c : pagers) c.invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyDataChanged();
    }

    /** A tapped day: a day of another month pages there first, then the day is selected. */
    public void selectDate(CalendarDate date, int monthOffset) {
        selected = date;
        notifyDataChanged();
        if (monthOffset != 0) listener.onSelectOtherMonth(monthOffset);
        listener.onSelectDate(date);
    }

    private CalendarDate seed(int position) {
        return anchor.modifyMonth(position - anchorPosition);
    }

    @Override
    public int getCount() {
        return 2 * MonthPager.CURRENT_DAY_INDEX;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar c = pagers.get(position % pagers.size());
        if (c.getParent() != null) ((ViewGroup) c.getParent()).removeView(c);
        c.show(position, seed(position));
        container.addView(c);
        return c;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar c = (Calendar) object;
        if (c.getPosition() == position) container.removeView(c);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
    }
}
