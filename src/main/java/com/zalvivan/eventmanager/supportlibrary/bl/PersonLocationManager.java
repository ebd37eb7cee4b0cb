/*
 * Picks the newest last known fix across all location providers and passes its latitude and
 * longitude to the LocationFinish callback. When no provider has a fix and both GPS and network
 * are off, a dialog built from the three dialog texts takes over instead. Otherwise the callback
 * gets the result, which stays at 0, 0 without a fix.
 */
package com.zalvivan.eventmanager.supportlibrary.bl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bo.PersonLocation;
import com.zalvivan.eventmanager.supportlibrary.callback.LocationFinish;

/**
 * Finds the device's position from the newest last known location of its providers. With
 * location off it asks (texts: question, yes, no) to turn it on: yes opens the location settings,
 * no reports no position.
 */
public class PersonLocationManager {

	private static Logger Log = new Logger(PersonLocationManager.class);

	private Activity mActivity;
	/**
	 * Read only when the dialog is shown: index 0 is the message, 1 the positive button and 2 the
	 * negative one, so it needs at least three entries.
	 */
	private String[] mDialogTexts;

	public PersonLocationManager(Activity activity, String[] dialogTexts) {
		mActivity = activity;
		mDialogTexts = dialogTexts;
	}

	public void getLocation(final LocationFinish callback) {
		LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		final PersonLocation result = new PersonLocation();
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			// Newest wins by fix time; a provider with no last fix returns null and is skipped.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		if (best != null) {
			result.latitude = best.getLatitude();
			result.longitude = best.getLongitude();
		} else if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// setCancelable(false) means back or an outside tap cannot dismiss it, so only one of
			// the two buttons closes it.
			new AlertDialog.Builder(mActivity).setMessage(mDialogTexts[0]).setCancelable(false)
					.setPositiveButton(mDialogTexts[1], new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton(mDialogTexts[2], new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.locationFinish(result);
						}
					}).show();
			return;
		}
		Log.d("Location: " + result.latitude + ", " + result.longitude);
		callback.locationFinish(result);
	}
}
