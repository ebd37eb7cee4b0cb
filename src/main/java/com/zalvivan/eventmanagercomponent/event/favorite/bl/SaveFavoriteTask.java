package com.zalvivan.eventmanagercomponent.event.favorite.bl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

/**
 * Marks the event of the given id as a favourite; marking it twice keeps one row.
 */
public class SaveFavoriteTask extends BaseAsyncTask<Integer, Void, Void> {

	@Override
	protected Void doInBackground(Integer... params) {
		ContentValues values = new ContentValues();
		values.put("EventID", params[0]);
		// CONFLICT_IGNORE skips a row that breaks a constraint instead of throwing, so saving an
		// existing favourite again is not an error.
		DbConnector.openLocal().insertWithOnConflict("FAVORITES", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		DbConnector.closeLocal();
		return null;
	}
}
