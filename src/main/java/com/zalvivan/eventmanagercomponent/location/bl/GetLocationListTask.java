/*
 * Background task that serves the location list from the static CacheLocation.locations field. On
 * first use it fills that field from the connector's basic info query. Later runs only log a cache
 * hit and return the same list object without touching the database.
 */
package com.zalvivan.eventmanagercomponent.location.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.location.bc.CacheLocation;
import com.zalvivan.eventmanagercomponent.location.bc.LocationDbConnector;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

public class GetLocationListTask extends BaseAsyncTask<Void, Void, ArrayList<Location>> {

	private LocationDbConnector dc;
	
	static Logger Log = new Logger(GetLocationListTask.class);

	public ArrayList<Location> getLocationList() throws AbstractLoggerException {
		dc = LocationDbConnector.open();
		ArrayList<Location> locations = dc.getBasicInfo();
		dc.close();
		return locations;
	}

	@Override
	protected ArrayList<Location> doInBackground(Void... params) {

		try {
			// Null is the only reload test, so once set the cached list is reused until something
			// resets the field. On failure the field stays null, so the next run tries the
			// database again.
			if (CacheLocation.locations == null) {
				Log.d("LocationList from db!");
				CacheLocation.locations = getLocationList();
			}
			else {
				 Log.d("LocationList from cache!");
			}
			

		} catch (AbstractLoggerException ex) {

			this.ex = ex;
			return null;
		}
		
		return CacheLocation.locations;
	}

}
