package com.zalvivan.eventmanagersync.bc.srv;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.actor.bc.CacheActor;
import com.zalvivan.eventmanagercomponent.location.bc.CacheLocation;
import com.zalvivan.eventmanagercomponent.sponsor.bc.CacheSponsor;
import com.zalvivan.eventmanagersync.util.IDownloadTaskProgress;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the content database. It goes to a temporary file first and replaces the app's
 * database only when complete, so a failed download leaves the database the app had.
 */
public class DownloadDbConnector extends Download {

	private static Logger Log = new Logger(DownloadDbConnector.class);

	public boolean downloadDatabase(String url, IDownloadTaskProgress callback) {
		// The download goes next to the database file with a .tmp suffix, so x.db is fetched as
		// x.db.tmp.
		File tmp = new File(DbConnector.getDownloadedFile().getPath() + ".tmp");
		try {
			startDownloadFile(url, tmp, callback);
		} catch (IOException e) {
			Log.d("Database download failed: " + e.getMessage());
			tmp.delete();
			return false;
		}
		// && binds before ||. A negative total means the size is unknown, and then only the
		// replace decides. Otherwise the sizes must match, so 900 of 1000 bytes fails.
		if (getFileTotalSize() >= 0 && getFileDownloadedSize() != getFileTotalSize()
				|| !DbConnector.replace(tmp)) {
			Log.d("Database download incomplete");
			tmp.delete();
			return false;
		}
		// The lists cached from the old database are read again.
		CacheActor.actors = null;
		CacheLocation.locations = null;
		CacheSponsor.sponsors = null;
		return true;
	}
}
