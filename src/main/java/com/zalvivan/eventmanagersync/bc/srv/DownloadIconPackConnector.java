/*
 * Downloads a zip to a temporary file inside the icon folder, then copies each file entry of the
 * zip into that folder. The zip is deleted afterwards whatever the outcome. It returns true once
 * all entries are written and false on any IOException during the download or the unpacking.
 */
package com.zalvivan.eventmanagersync.bc.srv;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanagersync.util.DownloadDataType;
import com.zalvivan.eventmanagersync.util.IDownloadTaskProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the icon pack, a zip of icon files, and unpacks it into the icon folder
 * (getDataRoute(ICONPACK)); a file of the same name is replaced.
 */
public class DownloadIconPackConnector extends Download {

	private static Logger Log = new Logger(DownloadIconPackConnector.class);

	public boolean downloadIconPack(String url, IDownloadTaskProgress callback) {
		File folder = new File(getDataRoute(DownloadDataType.ICONPACK));
		File zip = new File(folder, "iconpack.zip.tmp");
		try {
			startDownloadFile(url, zip, callback);
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			byte[] buffer = new byte[1024];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (!entry.isDirectory()) {
					// Only the last part of the entry's path is kept, so files from folders inside
					// the zip land directly in the icon folder, e.g. "icons/map.png" becomes
					// "map.png".
					FileOutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()));
					for (int read; (read = in.read(buffer)) > 0;) {
						out.write(buffer, 0, read);
					}
					out.close();
				}
			}
			in.close();
			return true;
		} catch (IOException e) {
			Log.d("Icon pack download failed: " + e.getMessage());
			return false;
		} finally {
			// Runs after both success and failure, so the temporary zip is removed either way.
			zip.delete();
		}
	}
}
