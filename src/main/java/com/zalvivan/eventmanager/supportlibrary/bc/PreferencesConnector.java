package com.zalvivan.eventmanager.supportlibrary.bc;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvivan.eventmanager.exceptionlibrary.exception.PreferencesException;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.Gradient;
import com.zalvivan.eventmanagersync.util.DownloadDataType;

/**
 * The app's settings ("AppPreferences"): the local files of the downloaded background images,
 * the background skin, and the reminder and message notification settings. The setters throw
 * PreferencesException when the value could not be written.
 */
public class PreferencesConnector {

	private static PreferencesConnector mInstance;

	private SharedPreferences mPreferences;

	private static final String FAVORITES_NOTIFICATION = "FAVORITES_NOTIFICATION";
	private static final String FAVORITES_NOTIFICATION_TIME = "FAVORITES_NOTIFICATION_TIME";
	private static final String MESSAGE_NOTIFICATION = "MESSAGE_NOTIFICATION";

	/**
	 * ContextProvider.setContext must have run before the first getInstance.
	 */
	private PreferencesConnector() {
		mPreferences = ContextProvider.getContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesConnector getInstance() {
		if (mInstance == null) {
			mInstance = new PreferencesConnector();
		}
		return mInstance;
	}

	/** Local file of the downloaded splash image; null when there is none. */
	public String getSplashBackgroundImageUrl() {
		// The key is the enum constant's name, so renaming a DownloadDataType constant loses the
		// value stored under it.
		return mPreferences.getString(DownloadDataType.SPLASHBACGROUND.name(), null);
	}

	/** Local file of the downloaded background image; null when there is none. */
	public String getBackgroundImageUrl() {
		return mPreferences.getString(DownloadDataType.BACKGROUND.name(), null);
	}

	/** Local file of the downloaded home background image; null when there is none. */
	public String getHomeBackgroundImageUrl() {
		return mPreferences.getString(DownloadDataType.HOMEBACKGROUND.name(), null);
	}

	/**
	 * Saves the local file of a downloaded image of that type (BACKGROUND, HOMEBACKGROUND or
	 * SPLASHBACGROUND); null removes it. False when it could not be written.
	 */
	public boolean setImageUrl(DownloadDataType type, String path) {
		// Unlike the setters below, this returns the commit result instead of throwing.
		return mPreferences.edit().putString(type.name(), path).commit();
	}

	/** The background skin; dark grey from bottom to top unless set. */
	public Gradient getBackgroundSkin() {
		Gradient gradient = new Gradient();
		gradient.colorOne = mPreferences.getInt("SKIN_COLOR_ONE", 0xFF202020);
		gradient.colorTwo = mPreferences.getInt("SKIN_COLOR_TWO", 0xFF404040);
		gradient.colorThree = mPreferences.getInt("SKIN_COLOR_THREE", 0xFF606060);
		gradient.angle = mPreferences.getInt("SKIN_ANGLE", 0);
		return gradient;
	}

	/** Whether favourite events get a reminder; on by default. */
	public boolean getFavoritesNotification() {
		return mPreferences.getBoolean(FAVORITES_NOTIFICATION, true);
	}

	public void setFavoritesNotification(boolean on) throws PreferencesException {
		commit(mPreferences.edit().putBoolean(FAVORITES_NOTIFICATION, on));
	}

	/** The reminder lead time: an index into the settings' list of times; 0 by default. */
	public int getFavoritesNotificationTime() {
		// Stored as an index, so reordering the settings' list of times changes what a saved value
		// means.
		return mPreferences.getInt(FAVORITES_NOTIFICATION_TIME, 0);
	}

	public void setFavoritesNotificationTime(int index) throws PreferencesException {
		commit(mPreferences.edit().putInt(FAVORITES_NOTIFICATION_TIME, index));
	}

	/** Whether the server's messages show a notification; on by default. */
	public boolean getMessageNotification() {
		return mPreferences.getBoolean(MESSAGE_NOTIFICATION, true);
	}

	public void setMessageNotification(boolean on) throws PreferencesException {
		commit(mPreferences.edit().putBoolean(MESSAGE_NOTIFICATION, on));
	}

	private void commit(SharedPreferences.Editor editor) throws PreferencesException {
		// commit writes synchronously and reports failure, which apply would not.
		if (!editor.commit()) {
			throw new PreferencesException("Preferences commit failed");
		}
	}
}
