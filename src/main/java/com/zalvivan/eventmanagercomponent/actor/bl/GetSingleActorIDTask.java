/*
 * Fetches a single actor ID from the actor database in the background; the connector is opened and
 * closed around the one query, and an exception leaves the result null with the error stored in
 * ex.
 */
package com.zalvivan.eventmanagercomponent.actor.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.actor.bc.ActorDbConnector;

public class GetSingleActorIDTask extends
		BaseAsyncTask<Void, Void, Integer> {

	private ActorDbConnector dc;

	public Integer getSingleActorID() throws AbstractLoggerException {
		dc = ActorDbConnector.open();
		Integer singleActorID = dc.getSingleActorID();
		dc.close();
		return singleActorID;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Integer result = null;

		try {
			result =getSingleActorID();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;

	}

}
