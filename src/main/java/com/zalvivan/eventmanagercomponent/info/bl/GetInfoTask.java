/*
 * Reads the Info data through a connector that is opened and closed on each call. getInfo does
 * this directly, and execute does it on a background thread.
 */
package com.zalvivan.eventmanagercomponent.info.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.info.bc.InfoDbConnector;
import com.zalvivan.eventmanagercomponent.info.bo.Info;

/**
 * Loads the Info row; an empty table gives an Info with no fields set.
 */
public class GetInfoTask extends BaseAsyncTask<Void, Void, Info> {
	private InfoDbConnector dc;

	public Info getInfo() throws AbstractLoggerException {
		dc = InfoDbConnector.open();
		Info info = dc.getInfoData();
		dc.close();
		return info;
	}

	@Override
	protected Info doInBackground(Void... params) {
		Info result = null;
		try {
			result = getInfo();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;
	}
}
