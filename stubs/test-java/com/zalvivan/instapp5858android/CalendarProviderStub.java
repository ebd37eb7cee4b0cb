/*
 * Stand-in for the device's calendar provider (CalendarContract.AUTHORITY), which Robolectric
 * does not have; the tests and the start example register it under its real authority.
 */
package com.zalvivan.instapp5858android;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * It answers only what the app queries, the calendars (_id, display name) and the event instances
 * (title, begin, all day) of the asked calendars between the two times of the instances URI.
 */
public class CalendarProviderStub extends ContentProvider {

    /** The device's calendars: {id, name}. */
    public static final Object[][] CALENDARS = { { 7, "Work" }, { 8, "Home" } };

    /** The events: {calendar id, title, begin millis, all day 0/1}; the test fills it. */
    public static final List<Object[]> EVENTS = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("calendars")) {
            for (Object[] calendar : CALENDARS) {
                cursor.addRow(calendar);
            }
            return cursor;
        }
        long from = Long.parseLong(path.get(2));
        long to = Long.parseLong(path.get(3));
        for (Object[] event : EVENTS) {
            long begin = (Long) event[2];
            // Unlike the device's provider, the selection is ignored: an event matches if its
            // calendar id is among the args and it begins within [from, to).
            if (java.util.Arrays.asList(args).contains(String.valueOf(event[0])) && begin >= from && begin < to) {
                cursor.addRow(new Object[] { event[1], begin, event[3] });
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
