package com.zalvivan.eventmanager.supportlibrary.bc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bo.AppConfig;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncConfig;

/**
 * Singleton reader for the Config row of the shared content database. open() must run before
 * any query.
 */
public class ConfigDbConnector {

	private static ConfigDbConnector mInstance;
	/**
	 * Static and reassigned on every open(), so every instance queries the shared content handle.
	 */
	private static SQLiteDatabase mDb;

	private ConfigDbConnector() {
	}

	public synchronized static ConfigDbConnector open() {
		if (mInstance == null) {
			mInstance = new ConfigDbConnector();
		}
		// Each open() adds a holder to DbConnector's count; every open() needs its own close().
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.close();
	}

	/**
	 * What the sync request sends about this app; an empty Config table gives a null app id.
	 */
	public SyncConfig getSyncData() {
		// Only the first Config row is read.
		Cursor c = mDb.query("Config", new String[] { "AppID" }, null, null, null, null, null);
		SyncConfig config = new SyncConfig();
		if (c.moveToFirst()) {
			config.appId = c.getString(c.getColumnIndex("AppID"));
		}
		c.close();
		return config;
	}

	/**
	 * True when the content has banners (HasBanners is 1).
	 */
	public boolean isBanners() {
		Cursor c = mDb.query("Config", new String[] { "HasBanners" }, null, null, null, null, null);
		// An empty table, or any value other than 1, gives false.
		boolean result = c.moveToFirst() && c.getInt(c.getColumnIndex("HasBanners")) == 1;
		c.close();
		return result;
	}

	/**
	 * The app's settings; null when the Config table is empty.
	 */
	public AppConfig getAppConfig() {
		Cursor c = mDb.query("Config", null, null, null, null, null, null);
		AppConfig config = null;
		if (c.moveToFirst()) {
			config = new AppConfig();
			config.micrositeUrl = c.getString(c.getColumnIndex("MicrositeUrl"));
			// The flags are copied as the ints stored in the column.
			config.facebookEnabled = c.getInt(c.getColumnIndex("FacebookEnabled"));
			config.twitterEnabled = c.getInt(c.getColumnIndex("TwitterEnabled"));
			config.foursquareEnabled = c.getInt(c.getColumnIndex("FoursquareEnabled"));
			config.shareAppEnabled = c.getInt(c.getColumnIndex("ShareAppEnabled"));
			config.shareEventEnabled = c.getInt(c.getColumnIndex("ShareEventEnabled"));
		}
		c.close();
		return config;
	}
}
