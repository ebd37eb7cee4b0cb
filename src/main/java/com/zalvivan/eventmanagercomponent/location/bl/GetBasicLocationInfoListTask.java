/*
 * Background task that loads the basic location list. doInBackground calls getBasicInfo, which
 * opens the location connector, reads the list and then closes the connector. If an
 * AbstractLoggerException is thrown, it is kept in the inherited ex field and the task returns
 * null.
 */
package com.zalvivan.eventmanagercomponent.location.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.location.bc.LocationDbConnector;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

public class GetBasicLocationInfoListTask extends BaseAsyncTask<Void, Void, ArrayList<Location>> {

	private LocationDbConnector dc;

	public ArrayList<Location> getBasicInfo() throws AbstractLoggerException {
		dc = LocationDbConnector.open();
		ArrayList<Location> locationBasic = dc.getBasicInfo();
		dc.close();
		return locationBasic;
	}

	@Override
	protected ArrayList<Location> doInBackground(Void... params) {

		try {
			return getBasicInfo();
		} catch (AbstractLoggerException ex) {

			this.ex = ex;
			return null;
		}
	}


}
