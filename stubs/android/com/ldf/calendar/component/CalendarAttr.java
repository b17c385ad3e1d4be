// Stand-in for the calendar's CalendarAttr (com.ldf.calendar.component): layout type and first weekday.
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendarType {WEEK, MONTH}

    public enum WeekArrayType {Sunday, Monday}
}
