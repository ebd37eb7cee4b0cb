/*
 * Loads one event by its id on a background thread, opening the events connector for a single
 * lookup and closing it afterwards.
 */
package com.zalvivan.eventmanagercomponent.event.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.event.bc.EventsDbConnector;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

public class GetEventByIdTask extends BaseAsyncTask<Integer, Void, Event>{
	private EventsDbConnector dc;
	
	public GetEventByIdTask() {
		super();
	}

	public Event getEventByID(int ID) throws AbstractLoggerException{
		dc = EventsDbConnector.open();
		try {
			return dc.getEventByID(ID);
		} finally {
			// closed also when getEventByID throws
			dc.close();
		}
	}
	
	@Override
	protected Event doInBackground(Integer... params) {
		Event event = null;
		try {
			event = getEventByID(params[0]);
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return event;
	}
}
