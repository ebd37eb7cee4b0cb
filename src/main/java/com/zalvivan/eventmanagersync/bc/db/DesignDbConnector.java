/*
 * Reads the single design row from the Design table of the shared database handed out by
 * DbConnector. open returns the one reused connector and reopens the database on every call,
 * storing the handle in a static field that getDesignData queries. open must therefore come before
 * getDesignData, and close releases DbConnector's database. getDesignData maps the first row's
 * columns into a Design object, or returns null when the table has no rows.
 */
package com.zalvivan.eventmanagersync.bc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagersync.bo.Design;

public class DesignDbConnector {

    /**
     * Static and replaced on each open, so every connector reference queries the handle from the
     * most recent open.
     */
    private static SQLiteDatabase mDb;
    private static DesignDbConnector mInstance = null;

    private DesignDbConnector() {
    }

    public static synchronized DesignDbConnector open() {
        if (mInstance == null) {
            mInstance = new DesignDbConnector();
        }
        // Runs on every call, not only when the instance is first created, so a reused connector
        // still gets a fresh handle.
        mDb = DbConnector.open();
        return mInstance;
    }

    public synchronized void close() {

        DbConnector.close();
    }

    public Design getDesignData() {

        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        String tableName = "Design";
        // With every argument null the query selects all columns of all rows in no set order, and
        // only the first row is mapped.
        Cursor cursor = mDb.query(tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy);
        Design result;
        if (cursor.moveToFirst()) {
            result = new Design();
            result.menuStyle = cursor.getInt(cursor
                    .getColumnIndex("MenuStyle"));
            result.micrositeImageUrl = cursor.getString(cursor
                    .getColumnIndex("MicrositeImageUrl"));
            // Read as an int from IsImageBackground, not as a boolean, so callers receive the raw
            // stored number.
            result.isImageBackgound = cursor.getInt(cursor
                    .getColumnIndex("IsImageBackground"));
            result.mainTextColor = cursor.getString(cursor
                    .getColumnIndex("MainTextColor"));
            result.altTextColor = cursor.getString(cursor
                    .getColumnIndex("AltTextColor"));
            result.backgroundImageUrl = cursor.getString(cursor
                    .getColumnIndex("BackgroundImageUrl"));
            result.homeBackgroundImageUrl = cursor.getString(cursor
                    .getColumnIndex("HomeBackgroundImageUrl"));
            result.headerText = cursor.getString(cursor
                    .getColumnIndex("HeaderText"));
            result.splashImageUrl = cursor.getString(cursor
                    .getColumnIndex("SplashImageUrl"));
            // The cursor is closed on both branches before the method returns.
            cursor.close();
            return result;
        } else {
            cursor.close();
            result = null;
        }
        return result;
    }
}
