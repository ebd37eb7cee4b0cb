package com.zalvivan.eventmanager.supportlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates and times for display.
 */
public class TimeConverter {

    /** Date and time, e.g. "2013.05.31. 18:30". */
    public static String getDate(Calendar calendar) {
        // A new SimpleDateFormat on every call, as instances are not thread-safe; all of them use
        // the default time zone and locale.
        return new SimpleDateFormat("yyyy.MM.dd. HH:mm").format(calendar.getTime());
    }

    /** Time of day, e.g. "18:30". */
    public static String getTimeOnly(Calendar calendar) {
        return getTimeOnlyDate(calendar.getTime());
    }

    /** Time of day, e.g. "18:30". */
    public static String getTimeOnlyDate(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /** The day only, e.g. "2013.05.31.". */
    public static String getDateDate(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd.").format(date);
    }
}
