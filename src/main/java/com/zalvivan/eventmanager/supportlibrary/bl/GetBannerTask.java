/*
 * Runs a single GET on a background thread and parses the body with Gson into an AdBanner. Network
 * and parse failures are stored in ex and give a null result.
 */
package com.zalvivan.eventmanager.supportlibrary.bl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.AdBanner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the banners (JSON AdBanner) from Config.bannerUrl; null when that fails.
 */
public class GetBannerTask extends BaseAsyncTask<Void, Void, AdBanner> {

	private static Logger Log = new Logger(GetBannerTask.class);

	@Override
	protected AdBanner doInBackground(Void... params) {
		try {
			// Connect and read each wait up to 7500 ms; getResponseCode below is what actually
			// sends the request.
			HttpURLConnection connection = (HttpURLConnection) new URL(Config.bannerUrl).openConnection();
			connection.setConnectTimeout(7500);
			connection.setReadTimeout(7500);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The \\A delimiter makes next() return the whole body as one token. An empty body
				// gives "", which Gson turns into null.
				Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				AdBanner banners = new Gson().fromJson(body.hasNext() ? body.next() : "", AdBanner.class);
				body.close();
				return banners;
			}
			// A non-200 answer is only logged, so ex stays null: the caller gets null while
			// isExceptionExist() is false.
			Log.d("Banner server answered " + connection.getResponseCode());
		} catch (IOException e) {
			ex = new ConnectionException("Banner download failed", e);
		} catch (JsonParseException e) {
			ex = new ConnectionException("Bad banner data", e);
		}
		return null;
	}
}
