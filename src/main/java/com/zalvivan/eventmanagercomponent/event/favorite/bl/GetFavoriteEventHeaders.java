package com.zalvivan.eventmanagercomponent.event.favorite.bl;

import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.event.bc.EventsDbConnector;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;

/**
 * Loads the headers, with locations, of the given favourite ids that are still in the content,
 * by start.
 */
public class GetFavoriteEventHeaders extends BaseAsyncTask<ArrayList<Integer>, Void, ArrayList<Event>> {

	@Override
	protected ArrayList<Event> doInBackground(ArrayList<Integer>... params) {
		EventsDbConnector dc = EventsDbConnector.open();
		// Only the first list is read. Ids with no matching event are left out of the result.
		ArrayList<Event> events = dc.getEventHeaders(params[0]);
		dc.close();
		return events;
	}
}
