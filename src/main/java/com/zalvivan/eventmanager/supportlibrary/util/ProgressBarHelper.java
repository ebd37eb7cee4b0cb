package com.zalvivan.eventmanager.supportlibrary.util;

import java.util.Calendar;

/**
 * How far a running event has got.
 */
public class ProgressBarHelper {

    /**
     * The elapsed part of start..end in percent, 1 to 100 while now lies between them; 0 when the
     * event is not running.
     */
    public static int progressBarPercent(Calendar start, Calendar end) {
        long now = System.currentTimeMillis();
        long from = start.getTimeInMillis();
        long to = end.getTimeInMillis();
        if (now <= from || now >= to) {
            return 0;
        }
        // At least 1, so a just-started event shows as running; e.g. 30 of 120 minutes gives 25.
        return (int) Math.max(1, (now - from) * 100 / (to - from));
    }
}
