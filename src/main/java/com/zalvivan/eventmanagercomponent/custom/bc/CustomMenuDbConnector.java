/*
 * Reads custom menu content rows from the shared SQLite database through a lazily created
 * singleton. open must run before getCustomMenu, since it refreshes the static mDb handle from
 * DbConnector; close hands the release back to DbConnector.
 */
package com.zalvivan.eventmanagercomponent.custom.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.custom.bo.CustomMenuContent;

public class CustomMenuDbConnector {
	private static SQLiteDatabase mDb;

	private static CustomMenuDbConnector mInstance;

	private CustomMenuDbConnector() {

	}

	public synchronized static CustomMenuDbConnector open() {
		if (mInstance == null) {
			mInstance = new CustomMenuDbConnector();
		}
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.close();
	}

	public CustomMenuContent getCustomMenu(int id) {
		CustomMenuContent tmp;

		Cursor cursor = mDb.query("CustomMenuContent",
				null, "MenuID = ?",
				new String[] { String.valueOf(id) }, null, null, null);

		tmp = new CustomMenuContent();

		// Each matching row overwrites the fields of the same object, so with several rows for one
		// MenuID the last one wins; with no rows a fresh, unfilled CustomMenuContent is returned.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			tmp.menuId = cursor.getInt(cursor
					.getColumnIndex("MenuID"));
			tmp.url = cursor.getString(cursor
					.getColumnIndex("Url"));
			tmp.content = cursor.getString(cursor
					.getColumnIndex("Content"));
			tmp.contentImageUrl = cursor.getString(cursor
					.getColumnIndex("ContentImageUrl"));
			cursor.moveToNext();
		}
		cursor.close();
		return tmp;
	}
}
