/*
 * Reads every EventID from the local FAVORITES table on a background thread and returns the ids in
 * a list.
 */
package com.zalvivan.eventmanagercomponent.event.favorite.bl;

import android.database.Cursor;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

import java.util.ArrayList;

/**
 * Loads the ids of the favourite events; an empty list when there are none.
 */
public class GetFavoritesTask extends BaseAsyncTask<Void, Void, ArrayList<Integer>> {

	@Override
	protected ArrayList<Integer> doInBackground(Void... params) {
		Cursor c = DbConnector.openLocal().rawQuery("SELECT EventID FROM FAVORITES", null);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and the list stays empty.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		DbConnector.closeLocal();
		return ids;
	}
}
