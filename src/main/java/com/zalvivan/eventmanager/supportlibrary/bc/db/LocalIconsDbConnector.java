package com.zalvivan.eventmanager.supportlibrary.bc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanagersync.bc.srv.DownloadIconPackConnector;
import com.zalvivan.eventmanagersync.util.DownloadDataType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton access to the ICONS table of the local database: the file of each menu's downloaded
 * icon. It lives outside the content database, so the icons of earlier syncs stay.
 */
public class LocalIconsDbConnector {

	private static LocalIconsDbConnector mInstance;
	/**
	 * Static and reassigned on every open(), from the reference-counted local handle.
	 */
	private static SQLiteDatabase mDb;

	private LocalIconsDbConnector() {
	}

	public synchronized static LocalIconsDbConnector open() {
		if (mInstance == null) {
			mInstance = new LocalIconsDbConnector();
		}
		mDb = DbConnector.openLocal();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.closeLocal();
	}

	/**
	 * Records the icons of an unpacked icon pack: menu id to file name in the icon folder. A
	 * menu's earlier icon is replaced.
	 */
	public void addNewIcons(HashMap<Integer, String> iconPairs) {
		// Stores the full path under the icon folder as it is at insert time.
		String iconFolder = new DownloadIconPackConnector().getDataRoute(DownloadDataType.ICONPACK);
		// Each row is written on its own; an empty map writes nothing.
		for (Map.Entry<Integer, String> pair : iconPairs.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("MenuID", pair.getKey());
			values.put("Path", new File(iconFolder, pair.getValue()).getPath());
			// REPLACE acts only when the row clashes with a unique key of ICONS.
			mDb.insertWithOnConflict("ICONS", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The local file of the menu's downloaded icon, or null when it has none.
	 */
	public String getIconPath(Menu menu) {
		// Matches on menu.id; the type is not used here.
		Cursor c = mDb.query("ICONS", new String[] { "Path" }, "MenuID = ?", new String[] { String.valueOf(menu.id) },
				null, null, null);
		String path = c.moveToFirst() ? c.getString(c.getColumnIndex("Path")) : null;
		c.close();
		return path;
	}
}
