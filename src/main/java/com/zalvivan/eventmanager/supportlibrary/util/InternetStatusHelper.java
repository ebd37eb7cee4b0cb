/*
 * Asks the ConnectivityManager for the active network and reports true only when one exists and is
 * connected; no active network gives false.
 */
package com.zalvivan.eventmanager.supportlibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class InternetStatusHelper {

	public static boolean getInternetStatus(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
