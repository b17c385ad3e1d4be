// Stand-in for the calendar's CalendarAttr (com.ldf.calendar.component): layout type and first weekday
// (the app asks for whole months, Monday first).
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendarType {MONTH}

    public enum WeekArrayType {Monday}
}
