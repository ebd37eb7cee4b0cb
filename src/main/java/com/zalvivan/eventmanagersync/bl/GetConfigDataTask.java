/*
 * Runs on the task's background thread: it opens ConfigDbConnector, reads the app config, closes
 * the connector and returns the config as the task's result.
 */
package com.zalvivan.eventmanagersync.bl;

import com.zalvivan.eventmanager.supportlibrary.bc.db.ConfigDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.AppConfig;

/**
 * Reads the app's settings row; null when there is none.
 */
public class GetConfigDataTask extends BaseAsyncTask<Void, Void, AppConfig> {

	@Override
	protected AppConfig doInBackground(Void... unused) {
		ConfigDbConnector dc = ConfigDbConnector.open();
		AppConfig config = dc.getAppConfig();
		dc.close();
		return config;
	}
}
