package com.zalvivan.eventmanager.supportlibrary.owncalendar;

import android.view.View;

import java.util.Date;

/**
 * Taps on OwnCalendar.
 */
public interface IOnItemClickListener {

    /** A day of the shown month; date is that day's midnight. */
    void onDayClick(View v, Date date);

    /** The month title; month is 1-based. */
    void onMonthClick(View v, int year, int month);
}
