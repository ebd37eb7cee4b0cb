package com.zalvivan.eventmanager.supportlibrary.owncalendar;

/**
 * Changes of OwnCalendar's shown month.
 */
public interface IOnCalendarEventListener {

    /** newMonth is 1-based. */
    void onMonthChanged(int newYear, int newMonth);
}
