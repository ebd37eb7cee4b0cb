/*
 * Supplies the actor header list, reading the database only while the static CacheActor.actors is
 * null and otherwise returning that cached list, so later runs share the same list object.
 */
package com.zalvivan.eventmanagercomponent.actor.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.actor.bc.ActorDbConnector;
import com.zalvivan.eventmanagercomponent.actor.bc.CacheActor;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;

import java.util.ArrayList;

public class GetActorListTask extends
		BaseAsyncTask<Void, Void, ArrayList<Actor>> {
	static Logger Log = new Logger(GetActorListTask.class);

	private ActorDbConnector dc;

	public ArrayList<Actor> getActorList() throws AbstractLoggerException {
		dc = ActorDbConnector.open();
		ArrayList<Actor> actorList = null;

		actorList = dc.getActorsHeader();
		dc.close();
		return actorList;
	}

	@Override
	protected ArrayList<Actor> doInBackground(Void... params) {
		ArrayList<Actor> result = null;

		try {
			// The cache is assigned only after getActorList returns, so after an exception, or a
			// null list from the database, the next run queries the database again.
			if (CacheActor.actors == null) {
				Log.d("ActorList from db!");
				result = getActorList();
				CacheActor.actors = result;
			} else {
				Log.d("ActorList from cache!");
				result = CacheActor.actors;
			}
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;

	}

}
