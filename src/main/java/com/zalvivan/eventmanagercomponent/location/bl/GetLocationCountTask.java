/*
 * Background task that counts locations by opening the connector, asking for the count and closing
 * it. A thrown AbstractLoggerException is stored in ex and null is returned.
 */
package com.zalvivan.eventmanagercomponent.location.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.location.bc.LocationDbConnector;

public class GetLocationCountTask extends BaseAsyncTask<Void, Void, Integer> {

	private LocationDbConnector dc;

	public int getLocationCount() throws AbstractLoggerException {
		dc = LocationDbConnector.open();
		int count = dc.getLocationCount();
		dc.close();
		return count;
	}

	@Override
	protected Integer doInBackground(Void... params) {

		try {
			return getLocationCount();
		} catch (AbstractLoggerException ex) {

			this.ex = ex;
			// A null result marks failure and is distinct from a count of zero.
			return null;
		}
	}

}
