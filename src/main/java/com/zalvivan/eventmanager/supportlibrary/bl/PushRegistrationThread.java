/*
 * Runs on its own thread and posts the id once, with 7.5-second connect and read timeouts.
 * Failures are only logged, so the caller gets no result either way.
 */
package com.zalvivan.eventmanager.supportlibrary.bl;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the device's push registration id to the push server (Config.pushUrl) as the form
 * field "regId".
 */
public class PushRegistrationThread extends Thread {

	private static Logger Log = new Logger(PushRegistrationThread.class);

	private String mRegId;

	public PushRegistrationThread(String regId) {
		mRegId = regId;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Config.pushUrl).openConnection();
			connection.setConnectTimeout(7500);
			connection.setReadTimeout(7500);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// URLEncoder keeps characters such as '&' or '=' in the id from splitting the form
			// body into other fields.
			out.write(("regId=" + URLEncoder.encode(mRegId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and waits for the status, which is only logged.
			Log.d("Push registration sent: " + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			Log.d("Push registration failed: " + e.getMessage());
		}
	}
}
