/*
 * On a background thread, deletes the FAVORITES row whose EventID matches the id passed to
 * execute, then closes the local database. An id that is not a favourite matches no row and
 * changes nothing.
 */
package com.zalvivan.eventmanagercomponent.event.favorite.bl;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

/**
 * Removes the event of the given id from the favourites.
 */
public class DeleteFavoriteTask extends BaseAsyncTask<Integer, Void, Void> {

	@Override
	protected Void doInBackground(Integer... params) {
		DbConnector.openLocal().delete("FAVORITES", "EventID = ?", new String[] { String.valueOf(params[0]) });
		DbConnector.closeLocal();
		return null;
	}
}
