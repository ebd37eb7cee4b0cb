package com.zalvivan.eventmanager.supportlibrary.owncalendar;

import android.view.View;

import java.util.Date;

/**
 * Taps on OwnCalendar.
 */
public interface IOnItemClickListener {

    /** A day of the shown month; date's getYear() is the full year, as the screen keeps it. */
    void onDayClick(View v, Date date);

    /** The month title; month is 1-based. */
    void onMonthClick(View v, int year, int month);
}
