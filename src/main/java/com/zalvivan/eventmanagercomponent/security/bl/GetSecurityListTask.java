/*
 * Fetches the security document list through a connector that is opened and closed on each call.
 * getSecurityList does this directly, and execute does it on a background thread.
 */
package com.zalvivan.eventmanagercomponent.security.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.security.bc.SecurityDbConnector;
import com.zalvivan.eventmanagercomponent.security.bo.SecurityDocuments;

import java.util.ArrayList;

/**
 * Loads the security documents in table order.
 */
public class GetSecurityListTask extends BaseAsyncTask<Void, Void, ArrayList<SecurityDocuments>> {
	/**
	 * Holds the connector of the latest getSecurityList call, which opens and closes it within
	 * that call.
	 */
	private SecurityDbConnector dc;

	public ArrayList<SecurityDocuments> getSecurityList() throws AbstractLoggerException {
		dc = SecurityDbConnector.open();
		ArrayList<SecurityDocuments> list = dc.getSecurityList();
		dc.close();
		return list;
	}

	@Override
	protected ArrayList<SecurityDocuments> doInBackground(Void... params) {
		ArrayList<SecurityDocuments> result = null;
		try {
			result = getSecurityList();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;
	}
}
