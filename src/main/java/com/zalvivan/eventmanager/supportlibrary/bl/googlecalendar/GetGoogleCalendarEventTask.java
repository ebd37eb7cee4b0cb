package com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;

import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.GoogleCalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * Loads the events of the given device calendars that start in a month or on a day, from the
 * calendar provider. Params: the calendar ids, then {year, 0-based month, day of month or 0 for
 * the whole month}. No ids give an empty list.
 */
public class GetGoogleCalendarEventTask extends BaseAsyncTask<int[], Void, ArrayList<GoogleCalendarEvent>> {

    @Override
    protected ArrayList<GoogleCalendarEvent> doInBackground(int[]... params) {
        ArrayList<GoogleCalendarEvent> events = new ArrayList<GoogleCalendarEvent>();
        int[] ids = params[0];
        // Without ids the selection would read "IN ()", so an empty list is returned first.
        if (ids.length == 0) {
            return events;
        }
        int[] date = params[1];
        Calendar from = Calendar.getInstance();
        // clear() zeroes every field, so from falls on local midnight.
        from.clear();
        // Day 0 means the whole month starting on the 1st. For example, {y, 1, 0} gives 1 Feb to 1
        // Mar, and {y, 1, 5} gives 5 Feb to 6 Feb.
        from.set(date[0], date[1], date[2] == 0 ? 1 : date[2]);
        Calendar to = (Calendar) from.clone();
        to.add(date[2] == 0 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);

        Uri.Builder uri = Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the begin and end millis as path segments and returns instances
        // that overlap that range.
        ContentUris.appendId(uri, from.getTimeInMillis());
        ContentUris.appendId(uri, to.getTimeInMillis());
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        Cursor c = ContextProvider.getContext().getContentResolver().query(uri.build(),
                new String[] { Instances.TITLE, Instances.BEGIN, Instances.ALL_DAY },
                Instances.CALENDAR_ID + " IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")",
                args, Instances.BEGIN);
        // A null cursor gives an empty list.
        if (c == null) {
            return events;
        }
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            GoogleCalendarEvent event = new GoogleCalendarEvent();
            event.title = c.getString(0);
            long begin = c.getLong(1);
            event.allDay = c.getInt(2) == 1;
            if (event.allDay) {
                // all-day events begin at midnight UTC; this gives the same day at local midnight
                begin -= TimeZone.getDefault().getOffset(begin);
            }
            event.starDate = new Date(begin);
            // Only events that start in [from, to) are kept, so an event that began before from is
            // dropped even if it is still running. For example, at UTC+2 an all-day start of 00:00
            // UTC becomes 22:00 UTC, which is 00:00 local on the same day.
            if (!event.starDate.before(from.getTime()) && event.starDate.before(to.getTime())) {
                events.add(event);
            }
        }
        c.close();
        return events;
    }
}
