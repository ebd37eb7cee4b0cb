/*
 * Counts actors in the database off the UI thread: getActorCount opens the connector, reads the
 * count and closes it, and doInBackground turns a failure into a null result with the exception
 * stored in ex.
 */
package com.zalvivan.eventmanagercomponent.actor.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.actor.bc.ActorDbConnector;

public class GetActorCountTask extends
		BaseAsyncTask<Void, Void, Integer> {

	private ActorDbConnector dc;

	public int getActorCount() throws AbstractLoggerException {
		dc = ActorDbConnector.open();
		int actorCount = 0;
		actorCount = dc.getActorCount();
		dc.close();
		return actorCount;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Integer result = null;

		try {
			result = getActorCount();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;

	}

}
