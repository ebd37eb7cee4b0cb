/*
 * Background task that loads one location by its ID. doInBackground passes its first argument to
 * getLocation, which opens the connector, reads the row and closes it. A thrown
 * AbstractLoggerException is stored in ex and null is returned.
 */
package com.zalvivan.eventmanagercomponent.location.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.location.bc.LocationDbConnector;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

public class GetLocationByIdTask extends BaseAsyncTask<Integer, Void, Location> {

	private LocationDbConnector dc;

	public Location getLocation(int ID) throws AbstractLoggerException {
		dc = LocationDbConnector.open();
		Location location = dc.getLocationByID(ID);
		dc.close();
		return location;
	}

	@Override
	protected Location doInBackground(Integer... params) {

		try {
			// Only params[0] is read. An empty argument list or a null Integer fails here and is
			// not caught.
			return getLocation(params[0]);
		} catch (AbstractLoggerException ex) {

			this.ex = ex;
			return null;
		}
	}

}
