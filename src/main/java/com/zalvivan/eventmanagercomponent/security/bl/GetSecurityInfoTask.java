/*
 * Fetches the security info HTML through a connector that is opened and closed on each call.
 * getSecurityInfo does this directly, and execute does it on a background thread.
 */
package com.zalvivan.eventmanagercomponent.security.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.security.bc.SecurityDbConnector;

/**
 * Loads the security info HTML; null when the SecurityInfo table is empty.
 */
public class GetSecurityInfoTask extends BaseAsyncTask<Void, Void, String> {
	private SecurityDbConnector dc;

	public String getSecurityInfo() throws AbstractLoggerException {
		dc = SecurityDbConnector.open();
		String info = dc.getSecurityinfo();
		dc.close();
		return info;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = getSecurityInfo();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;
	}
}
