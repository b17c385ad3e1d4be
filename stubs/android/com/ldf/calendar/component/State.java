// Stand-in for the calendar's State (com.ldf.calendar.component): how a day cell relates to its page.
package com.ldf.calendar.component;

public enum State {CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT}
