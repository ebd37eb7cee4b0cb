package com.zalvivan.eventmanagercomponent.event.bl;

import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.event.bc.EventsDbConnector;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;

/**
 * Loads the headers of all events, by start, off the UI thread.
 */
public class GetEventHeaderListTask extends BaseAsyncTask<Void, Void, ArrayList<Event>> {

	@Override
	protected ArrayList<Event> doInBackground(Void... params) {
		// The connector is opened and closed within this call, and the list it returned is used
		// after the close.
		EventsDbConnector dc = EventsDbConnector.open();
		ArrayList<Event> events = dc.getEventHeaders();
		dc.close();
		return events;
	}
}
