/*
 * Loads the custom menu content for a menu ID in the background by wrapping
 * CustomMenuDbConnector's open, query and close sequence; on an AbstractLoggerException the result
 * is null and the error is kept in ex.
 */
package com.zalvivan.eventmanagercomponent.custom.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.custom.bc.CustomMenuDbConnector;
import com.zalvivan.eventmanagercomponent.custom.bo.CustomMenuContent;

public class GetCustomMenuTask extends BaseAsyncTask<Integer, Void, CustomMenuContent> {
	private CustomMenuDbConnector dc;
	
	public CustomMenuContent getContentMenu(int id)
			throws AbstractLoggerException {
		dc = CustomMenuDbConnector.open();
		CustomMenuContent tmp = null;

		tmp = dc.getCustomMenu(id);
		dc.close();
		return tmp;
	}
	
	@Override
	protected CustomMenuContent doInBackground(Integer... params) {
		CustomMenuContent result = null;

		try {
			// params[0] is the menu ID passed to execute.
			result = getContentMenu(params[0]);
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;

	}
}
