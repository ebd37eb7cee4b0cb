/*
 * Builds the sync query from the timestamps stored in SyncDataPreferences, makes one GET to
 * Config.syncURL and returns the HTTP status with the whole response body as a NetMsg, whatever
 * the status. Network and I/O failures become a ConnectionException, so the caller judges the
 * result only from the returned status and content.
 */
package com.zalvivan.eventmanagersync.bc.srv;

import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.NetMsg;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncConfig;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Asks the content server (Config.syncURL) what is new: a GET with the app id and the timestamps
 * of what the app holds, e.g. ?appId=5858&db=0&bg=0&bgHome=0&splash=0&icon=0.
 */
public class SyncConnector {

	private static Logger Log = new Logger(SyncConnector.class);

	public NetMsg getSyncData(SyncConfig config) throws ConnectionException {
		SyncDataPreferences prefs = SyncDataPreferences.getInstance();
		try {
			// Only the app id is URL-encoded; each timestamp goes into the query exactly as the
			// preferences return it.
			String url = Config.syncURL + "?appId=" + URLEncoder.encode(String.valueOf(config.appId), "UTF-8")
					+ "&db=" + prefs.getDbTimestamp() + "&bg=" + prefs.getBgTimestamp() + "&bgHome="
					+ prefs.getHomeBgTimestamp() + "&splash=" + prefs.getSplashBgTimestamp() + "&icon="
					+ prefs.getIconTimestamp();
			Log.d("Sync request: " + url);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Download.TIME_OUT);
			connection.setReadTimeout(Download.TIME_OUT);
			// getResponseCode sends the request; a status of 400 or more is read from the error
			// stream, which HttpURLConnection may return as null, and the body then stays empty.
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String content = "";
			if (in != null) {
				// The \A delimiter makes the whole stream a single token, so one next() reads the
				// full body; an empty body has no token, hence the hasNext check.
				Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
				content = body.hasNext() ? body.next() : "";
				body.close();
			}
			connection.disconnect();
			return new NetMsg(status, content);
		} catch (IOException e) {
			throw new ConnectionException("Sync request failed", e);
		}
	}
}
