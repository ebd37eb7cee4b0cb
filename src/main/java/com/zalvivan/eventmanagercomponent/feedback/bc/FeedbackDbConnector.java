/*
 * Reads the feedback mail address through a singleton that, on each open, reassigns the static
 * database handle from DbConnector.
 */
package com.zalvivan.eventmanagercomponent.feedback.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;

public class FeedbackDbConnector {
	private static FeedbackDbConnector mInstance;
	private static SQLiteDatabase mDb;

	private FeedbackDbConnector()
	{
	}

	/**
	 * Must run before getFeedbackMail, which uses the handle set here.
	 */
	public synchronized static FeedbackDbConnector open()
	{
		if (mInstance == null)
		{
			mInstance = new FeedbackDbConnector();
		}
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close()
	{
		DbConnector.close();
	
	}

	/**
	 * Returns the first row's FeedbackMail, or null when the table has no rows.
	 */
	public String getFeedbackMail() {
		Cursor cursor = mDb.rawQuery( "SELECT FeedbackMail FROM Feedback", null );
		String result = null;

		if(cursor.moveToFirst()) {
			result = cursor.getString(cursor.getColumnIndex("FeedbackMail"));
		}
		cursor.close();
		return result;
		
	}
	
}
