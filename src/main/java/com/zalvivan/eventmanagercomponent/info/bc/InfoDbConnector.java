/*
 * Loads the about and contact details from the Info table into an Info object through a singleton
 * connector. open() creates the instance once and reassigns the static database handle on every
 * call, and close() hands closing back to DbConnector. getInfoData needs open() to have run first.
 */
package com.zalvivan.eventmanagercomponent.info.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.info.bo.Info;

public class InfoDbConnector
{
	private static InfoDbConnector mInstance;
	private static SQLiteDatabase mDb;

	private InfoDbConnector()
	{
	}

	public synchronized static InfoDbConnector open()
	{
		if (mInstance == null)
		{
			mInstance = new InfoDbConnector();
		}

		mDb = DbConnector.open();

		return mInstance;
	}

	public synchronized void close()
	{
		DbConnector.close();
	}

	/**
	 * Each row overwrites every field, so with several rows the last one wins; an empty table
	 * returns a new Info with its fields unset.
	 */
	public Info getInfoData()
	{
		Cursor cursor = null;

		// Passing null for the columns selects all of them, and no filter or order is applied.
		cursor = mDb.query("Info", null, null, null, null, null, null);

		Info info = new Info();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			info.aboutUs = cursor.getString(cursor.getColumnIndex("AboutUs"));
			info.aboutImageUrl = cursor.getString(cursor
					.getColumnIndex("AboutImageUrl"));
			info.email = cursor.getString(cursor.getColumnIndex("Email"));
			info.phone = cursor.getString(cursor.getColumnIndex("Phone"));
			info.website = cursor.getString(cursor.getColumnIndex("Website"));

			info.facebookUrl = cursor.getString(cursor
					.getColumnIndex("FacebookUrl"));
			info.twitterUrl = cursor.getString(cursor
					.getColumnIndex("TwitterUrl"));
			info.foursquareUrl = cursor.getString(cursor
					.getColumnIndex("FoursquareUrl"));
			info.mySpaceUrl = cursor.getString(cursor
					.getColumnIndex("MySpaceUrl"));
			info.linkedInUrl = cursor.getString(cursor
					.getColumnIndex("LinkedInUrl"));
		}

		cursor.close();
		return info;
	}
}
