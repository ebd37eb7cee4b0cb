package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * A calendar of the device, and whether the user ticked it (1) or not (0).
 */
public class GoogleCalendarAccount {
    /**
     * This is the calendar provider's _ID, also stored in CALENDAR_SETTINGS.
     */
    public int id;
    public String name;
    public int check;
}
