package com.zalvivan.eventmanagercomponent.event.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.actor.bc.ActorDbConnector;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;

/**
 * Loads the events of one actor (execute with the actor's id) off the UI thread. A failure leaves
 * the result null and is stored in ex.
 */
public class GetEventsOfActorTask extends BaseAsyncTask<Integer, Void, ArrayList<Event>> {
	private ActorDbConnector dc;

	/**
	 * Throws instead of storing the failure, so it can also be called directly, off the task.
	 */
	public ArrayList<Event> getEventsOfActor(int actorID) throws AbstractLoggerException {
		dc = ActorDbConnector.open();
		ArrayList<Event> events = dc.getEventsByActorID(actorID);
		dc.close();
		return events;
	}

	@Override
	protected ArrayList<Event> doInBackground(Integer... params) {
		ArrayList<Event> events = null;
		try {
			// Only the first execute parameter is read and any further ones are ignored. On
			// failure the result stays null and the exception is kept in ex.
			events = getEventsOfActor(params[0]);
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return events;
	}
}
