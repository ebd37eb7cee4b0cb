package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * A day of the shown month for OwnCalendar to mark.
 */
public class CalendarDay {
    /** day of the month */
    public int id;
    /**
     * A marked day that is not a favourite gets the event background.
     */
    public boolean isFavorite;
}
