// Stand-in for the calendar's OnSelectDateListener (com.ldf.calendar.interf): a day was tapped; a day
// of the previous (-1) or next (1) month was tapped.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
