/*
 * Background task that opens the location connector, reads a single location ID, closes the
 * connector and returns the ID. A thrown AbstractLoggerException is stored in ex and null is
 * returned.
 */
package com.zalvivan.eventmanagercomponent.location.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.location.bc.LocationDbConnector;

public class GetSingleLocationIDTask extends BaseAsyncTask<Void, Void, Integer> {

	private LocationDbConnector dc;

	public Integer getSingleLocationID() throws AbstractLoggerException {
		dc = LocationDbConnector.open();
		Integer ID = dc.getSingleLocationID();
		dc.close();
		return ID;
		
	}

	@Override
	protected Integer doInBackground(Void... params) {

		try {
			return getSingleLocationID();
		} catch (AbstractLoggerException ex) {

			this.ex = ex;
			return null;
		}
	
	}
	
}
