package com.zalvivan.eventmanagersync.bc.srv;

import android.os.Environment;

import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanagersync.util.DownloadDataType;
import com.zalvivan.eventmanagersync.util.IDownloadTaskProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base for downloads; the size counters are per instance and are never reset, so reusing one
 * instance across downloads keeps adding to the downloaded size.
 */
abstract public class Download {

	/**
	 * Used for both connect and read timeouts, in milliseconds.
	 */
	public static final int TIME_OUT = 7500;

	private URL downloadUrl;
	private HttpURLConnection mConnection;
	private int mFileTotalSize = 0;
	private int mFileDownloadesSize = 0;

	private void getDefaultHttpConn(String downLoadUUrl) throws IOException {

		downloadUrl = new URL(downLoadUUrl);
		mConnection = (HttpURLConnection) downloadUrl.openConnection();
		mConnection.setConnectTimeout(TIME_OUT);
		mConnection.setReadTimeout(TIME_OUT);
		mConnection.setInstanceFollowRedirects(true);
	}

	/**
	 * Download the given url into the output file, reporting progress on
	 * every tenth read.
	 * 
	 * @param downLoadUUrl
	 * @param outputFile
	 * @param callback
	 * @throws IOException
	 */
	public void startDownloadFile(String downLoadUUrl, File outputFile, IDownloadTaskProgress callback)
			throws IOException {

		getDefaultHttpConn(downLoadUUrl);

		FileOutputStream outputStream = new FileOutputStream(outputFile);
		InputStream inputStream = null;
		try {
			// Can be -1 when the server sends no length; no progress is reported then.
			mFileTotalSize = mConnection.getContentLength();

			inputStream = mConnection.getInputStream();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			int loop = 0;
			// Stops on 0 or -1; read only returns 0 for an empty buffer, so this ends at end of
			// stream.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bufferLength);
				mFileDownloadesSize += bufferLength;

				// With a known size, reports on reads 0, 10, 20 and so on, so the first chunk
				// triggers a callback. Example: 51200 of 102400 bytes gives round(0.5 * 100) = 50.
				if (loop % 10 == 0 && mFileTotalSize > 0) {
					callback.onProgress(Math
							.round(((float) mFileDownloadesSize / mFileTotalSize) * 100));
				}
				loop++;
			}
		} finally {
			// Closed on success and on a failed read alike.
			outputStream.close();
			if (inputStream != null) {
				inputStream.close();
			}
			mConnection.disconnect();
		}
	}

	/**
	 * Get database or icon pack route
	 * 
	 * @return route
	 */
	public String getDataRoute(DownloadDataType type) {

		File route = null;

		// With storage mounted, files go under the app's external files dir; otherwise under the
		// internal data/<package> path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			if (type == DownloadDataType.DATABASE) {
				route = new File(ContextProvider.getContext()
						.getExternalFilesDir(null) + "/Database/");
			} else if (type == DownloadDataType.ICONPACK) {
				route = new File(ContextProvider.getContext()
						.getExternalFilesDir(null) + "/Icon/");
			}

		} else {

			if (type == DownloadDataType.DATABASE) {
				route = new File(Environment.getDataDirectory() + "/data/"
						+ ContextProvider.getContext().getPackageName());
			} else if (type == DownloadDataType.ICONPACK) {
				route = new File(Environment.getDataDirectory() + "/data/"
						+ ContextProvider.getContext().getPackageName()
						+ "/Icon/");
			}
		}

		// Any type other than DATABASE or ICONPACK leaves route null and this line throws.
		if (!route.exists())
			route.mkdirs();

		return route.getAbsolutePath();
	}

	public int getFileTotalSize() {

		return mFileTotalSize;
	}

	public int getFileDownloadedSize() {

		return mFileDownloadesSize;
	}

}
