// Stand-in for the calendar's CalendarDate (com.ldf.calendar.model): a day, months counted from 1.
package com.ldf.calendar.model;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarDate {
    public int year, month, day;

    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The same day offset months away, cut to that month's length. */
    public CalendarDate modifyMonth(int offset) {
        Calendar c = new GregorianCalendar(year, month - 1 + offset, 1);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).year == year && ((CalendarDate) o).month == month && ((CalendarDate) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
