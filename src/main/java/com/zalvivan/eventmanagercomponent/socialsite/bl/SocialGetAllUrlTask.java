/*
 * Fetches the list of social site URLs through a connector that is opened and closed on each call.
 * getAllUrl does this directly, and execute does it on a background thread.
 */
package com.zalvivan.eventmanagercomponent.socialsite.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.socialsite.bc.SocialDbConnector;

import java.util.ArrayList;

/**
 * Loads the social site URLs in table order (Facebook, Twitter, MySpace).
 */
public class SocialGetAllUrlTask extends BaseAsyncTask<Void, Void, ArrayList<String>> {
	private SocialDbConnector dc;

	public ArrayList<String> getAllUrl() throws AbstractLoggerException {
		dc = SocialDbConnector.open();
		ArrayList<String> urls = dc.getAllSocailUrl();
		dc.close();
		return urls;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		ArrayList<String> result = null;
		try {
			result = getAllUrl();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;
	}
}
