/*
 * Queries the calendar provider for each calendar's id and display name, ordered by id, and turns
 * each row into a GoogleCalendarAccount. Callers must test for null, since both a null cursor and
 * an empty list come back as null.
 */
package com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar;

import android.database.Cursor;
import android.provider.CalendarContract.Calendars;

import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.GoogleCalendarAccount;

import java.util.ArrayList;

/**
 * Lists the device's calendars (id and display name) from the calendar provider; null when the
 * device has none.
 */
public class GetGoogleCalendarAccountListTask extends BaseAsyncTask<Void, Void, ArrayList<GoogleCalendarAccount>> {

    @Override
    protected ArrayList<GoogleCalendarAccount> doInBackground(Void... params) {
        Cursor c = ContextProvider.getContext().getContentResolver().query(Calendars.CONTENT_URI,
                new String[] { Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME }, null, null, Calendars._ID);
        // query may return a null cursor; this is reported the same way as no calendars.
        if (c == null) {
            return null;
        }
        ArrayList<GoogleCalendarAccount> accounts = new ArrayList<GoogleCalendarAccount>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            GoogleCalendarAccount account = new GoogleCalendarAccount();
            // Column indexes 0 and 1 follow the projection order: _ID, then CALENDAR_DISPLAY_NAME.
            account.id = c.getInt(0);
            account.name = c.getString(1);
            accounts.add(account);
        }
        c.close();
        return accounts.isEmpty() ? null : accounts;
    }
}
