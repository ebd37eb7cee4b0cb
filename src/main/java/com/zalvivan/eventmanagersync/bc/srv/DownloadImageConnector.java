package com.zalvivan.eventmanagersync.bc.srv;

import android.text.TextUtils;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncResult;
import com.zalvivan.eventmanagersync.util.DownloadDataType;
import com.zalvivan.eventmanagersync.util.IDownloadTaskProgress;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the background, home background and splash images into the app's files folder (one
 * file per type) and saves their paths where PreferencesConnector's get*ImageUrl read them.
 */
public class DownloadImageConnector {

	private static Logger Log = new Logger(DownloadImageConnector.class);

	/**
	 * Downloads into a ".tmp" file beside the target and only then renames it over the type's
	 * file, so a failed download never replaces the saved image. On IOException the partial tmp
	 * file is deleted and false is returned.
	 */
	public boolean downloadImage(String url, DownloadDataType type, IDownloadTaskProgress callback) {
		File file = getFile(type);
		File tmp = new File(file.getPath() + ".tmp");
		try {
			// A new Download each time, so its size counters start at zero.
			new Download() {
			}.startDownloadFile(url, tmp, callback);
		} catch (IOException e) {
			Log.d("Image download failed: " + e.getMessage());
			tmp.delete();
			return false;
		}
		// The && means the path is saved only when the rename succeeded; true needs both steps to
		// succeed.
		return tmp.renameTo(file) && PreferencesConnector.getInstance().setImageUrl(type, file.getPath());
	}

	/**
	 * Deletes the images that the result names (non-empty URL) and their saved paths.
	 */
	public void deleteDownloadImages(SyncResult result) {
		deleteImage(result.bgUrl, DownloadDataType.BACKGROUND);
		deleteImage(result.bgHomeUrl, DownloadDataType.HOMEBACKGROUND);
		deleteImage(result.splashUrl, DownloadDataType.SPLASHBACGROUND);
	}

	private void deleteImage(String url, DownloadDataType type) {
		// A null or empty URL leaves that image file and its saved path as they are.
		if (!TextUtils.isEmpty(url)) {
			getFile(type).delete();
			PreferencesConnector.getInstance().setImageUrl(type, null);
		}
	}

	private File getFile(DownloadDataType type) {
		// The file name is the enum constant's name, e.g. files/BACKGROUND, so renaming a constant
		// loses the file saved under the old name.
		return new File(ContextProvider.getContext().getFilesDir(), type.name());
	}
}
