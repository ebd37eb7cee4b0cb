package com.zalvivan.eventmanager.supportlibrary.bo;

import java.util.Date;

/**
 * An entry of the day list: a device-calendar event, or a favourite (favoriteId is its event id,
 * 0 for calendar events). Sorted by start.
 */
public class GoogleCalendarEvent implements Comparable<GoogleCalendarEvent> {
    public String title;
    public Date starDate;
    public boolean allDay;
    public int icon;
    public int favoriteId;

    @Override
    public int compareTo(GoogleCalendarEvent another) {
        // A null starDate throws NullPointerException while sorting. Equal starts compare as
        // equal.
        return starDate.compareTo(another.starDate);
    }
}
