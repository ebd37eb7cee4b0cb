/*
 * Loads one actor by numeric ID from the actor database on a background thread, opening the
 * connector, querying and closing it in one call; an AbstractLoggerException is kept in the
 * inherited ex field instead of being thrown, and the task's result stays null.
 */
package com.zalvivan.eventmanagercomponent.actor.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.actor.bc.ActorDbConnector;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;

public class GetActorByIDTask extends
		BaseAsyncTask<Integer, Void, Actor> {
	static Logger Log = new Logger(GetActorByIDTask.class);

	private ActorDbConnector dc;

	public Actor getActor(int actorID) throws AbstractLoggerException {
		dc = ActorDbConnector.open();
		Actor actor = null;

		actor = dc.getActorByID(actorID);
		dc.close();
		return actor;
	}

	@Override
	protected Actor doInBackground(Integer... params) {
		Actor result = null;

		try {
			Log.d("ActorDetail from db!");
			// params[0] is the actor ID given to execute; at least one argument is required.
			result = getActor(params[0]);
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;

	}

}
