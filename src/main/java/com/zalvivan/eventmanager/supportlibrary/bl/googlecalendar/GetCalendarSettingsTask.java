package com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar;

import android.database.Cursor;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.GoogleCalendarAccount;

import java.util.ArrayList;

/**
 * Sets each given calendar's check to 1 when the user ticked it (local CALENDAR_SETTINGS table),
 * else 0, and returns them; for the day's events only the ticked ones.
 */
public class GetCalendarSettingsTask extends BaseAsyncTask<ArrayList<GoogleCalendarAccount>, Void, ArrayList<GoogleCalendarAccount>> {

    private final boolean mTickedOnly;

    /** isGetCalendarSettings changes nothing; isGetCalendarDayEvents leaves out unticked calendars. */
    public GetCalendarSettingsTask(boolean isGetCalendarSettings, boolean isGetCalendarDayEvents) {
        super();
        // Only the second flag affects the result.
        mTickedOnly = isGetCalendarDayEvents;
    }

    @Override
    protected ArrayList<GoogleCalendarAccount> doInBackground(ArrayList<GoogleCalendarAccount>... params) {
        ArrayList<Integer> ticked = new ArrayList<Integer>();
        // All ticked ids are read before the local database is closed.
        Cursor c = DbConnector.openLocal().rawQuery("SELECT CalendarID FROM CALENDAR_SETTINGS", null);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            ticked.add(c.getInt(0));
        }
        c.close();
        DbConnector.closeLocal();
        ArrayList<GoogleCalendarAccount> accounts = new ArrayList<GoogleCalendarAccount>();
        for (GoogleCalendarAccount account : params[0]) {
            // check is written on the passed objects themselves, so the caller's list sees it too.
            account.check = ticked.contains(account.id) ? 1 : 0;
            // When mTickedOnly is false, every account is kept, in input order.
            if (account.check == 1 || !mTickedOnly) {
                accounts.add(account);
            }
        }
        return accounts;
    }
}
