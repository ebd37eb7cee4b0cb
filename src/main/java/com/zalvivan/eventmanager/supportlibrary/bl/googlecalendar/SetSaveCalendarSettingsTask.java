/*
 * Replaces the whole CALENDAR_SETTINGS table with the given calendar ids, in one transaction on
 * the local database, and returns the ids in list order. GetCalendarSettingsTask later reads this
 * table to tick calendars.
 */
package com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.GoogleCalendarAccount;

import java.util.ArrayList;

/**
 * Keeps the given (ticked) calendars as the user's choice, in place of the earlier one, and
 * returns their ids.
 */
public class SetSaveCalendarSettingsTask extends BaseAsyncTask<ArrayList<GoogleCalendarAccount>, Void, int[]> {

    @Override
    protected int[] doInBackground(ArrayList<GoogleCalendarAccount>... params) {
        int[] ids = new int[params[0].size()];
        SQLiteDatabase db = DbConnector.openLocal();
        db.beginTransaction();
        // Deleting every row first makes the list the whole choice; an empty list leaves the table
        // empty and returns an empty array.
        db.delete("CALENDAR_SETTINGS", null, null);
        for (int i = 0; i < ids.length; i++) {
            ids[i] = params[0].get(i).id;
            ContentValues values = new ContentValues();
            values.put("CalendarID", ids[i]);
            db.insert("CALENDAR_SETTINGS", null, values);
        }
        // Without this mark, endTransaction rolls back the delete and the inserts.
        db.setTransactionSuccessful();
        db.endTransaction();
        DbConnector.closeLocal();
        return ids;
    }
}
