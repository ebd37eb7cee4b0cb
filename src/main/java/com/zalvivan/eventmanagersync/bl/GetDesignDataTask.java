/*
 * Loads the design settings on a background thread: getDesignData opens the design connector,
 * reads the row and closes it. The task returns null when the Design table is empty, and also when
 * an AbstractLoggerException occurs, which is then kept in the inherited ex field.
 */
package com.zalvivan.eventmanagersync.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagersync.bc.db.DesignDbConnector;
import com.zalvivan.eventmanagersync.bo.Design;

public class GetDesignDataTask extends BaseAsyncTask<Void, Void, Design> {

	private DesignDbConnector mDesignDbConnector;

	private Design getDesignData() throws AbstractLoggerException {

		mDesignDbConnector = DesignDbConnector.open();
		Design designData = mDesignDbConnector.getDesignData();
		mDesignDbConnector.close();

		return designData;
	}

	@Override
	protected Design doInBackground(Void... unused) {

		Design design = null;

		try {
			design = getDesignData();

		} catch (AbstractLoggerException e) {
			ex = e;
		}

		return design;
	}

}
