/*
 * Singleton connector that lists social links from the Socials table through the shared
 * DbConnector handle. open refreshes the static handle and must come before the query; close
 * delegates to DbConnector.
 */
package com.zalvivan.eventmanagercomponent.socialsite.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;

import java.util.ArrayList;

public class SocialDbConnector {

	private static SocialDbConnector mInstance = null;
	private static SQLiteDatabase mDb;

	private SocialDbConnector() {
	}

	public static synchronized SocialDbConnector open() {
		if (mInstance == null) {
			mInstance = new SocialDbConnector();
		}
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.close();
	}

	/**
	 * Fetches only the Url column and adds one string per row in table order. If there are no
	 * rows, the result is an empty list.
	 */
	public ArrayList<String> getAllSocailUrl() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = mDb.query("Socials",
				new String[] { "Url" }, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result.add(cursor.getString(cursor.getColumnIndex("Url")));
			cursor.moveToNext();
				}
		cursor.close();
		return result;
	}

}
