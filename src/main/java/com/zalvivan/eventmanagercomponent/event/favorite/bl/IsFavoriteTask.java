package com.zalvivan.eventmanagercomponent.event.favorite.bl;

import android.database.Cursor;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

/**
 * Tells whether the event of the given id is a favourite (local FAVORITES table).
 */
public class IsFavoriteTask extends BaseAsyncTask<Integer, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Integer... params) {
		Cursor c = DbConnector.openLocal().rawQuery("SELECT EventID FROM FAVORITES WHERE EventID = ?",
				new String[] { String.valueOf(params[0]) });
		// Only the count matters, so any matching row makes the event a favourite.
		boolean favorite = c.getCount() > 0;
		// The cursor is closed before the local database it was read from.
		c.close();
		DbConnector.closeLocal();
		return favorite;
	}
}
