package com.zalvivan.eventmanager.supportlibrary.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ServerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads network images over HTTP into image views, keeping them in a memory cache and in the disk
 * cache (FileCache). Downloads run on background threads; the bitmap is set on the main thread.
 */
public class ImageLoader {

	private static Logger Log = new Logger(ImageLoader.class);

	/**
	 * Synchronized because download threads and the main thread both use it.
	 */
	private Map<String, Bitmap> mMemoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are gone drop out. The value is the last URL requested for the
	 * view.
	 */
	private Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; later requests wait in the queue.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Views may only be changed on the main thread, so results are posted here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private FileCache mFileCache;
	private int mStubId;

	/**
	 * @param stubId drawable shown while loading and on failure, where DisplayImage asks for it
	 * @param errorTexts the app's error texts (Config.errorTexts)
	 */
	public ImageLoader(Context context, int stubId, int[] errorTexts) {
		mFileCache = new FileCache(context);
		mStubId = stubId;
	}

	/**
	 * Shows the image of the URL in the view, loading it in the background when it is not in
	 * memory. The progress bar (may be null) shows while loading.
	 *
	 * @param size the smallest width or height wanted; larger images are decoded scaled down
	 * @param showStub show the stub image while loading and when there is no image
	 * @param hideOnFail hide the view when there is no image (if showStub is false)
	 */
	public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progressBar,
			final int size, final boolean showStub, final boolean hideOnFail) {
		// This is recorded first, so a result that arrives later for an older URL is ignored.
		mImageViews.put(imageView, url);
		Bitmap bitmap = mMemoryCache.get(url);
		// A null or empty URL goes straight to show with no bitmap, which gives the stub or hides
		// the view.
		if (bitmap != null || TextUtils.isEmpty(url)) {
			show(imageView, progressBar, bitmap, showStub, hideOnFail);
			return;
		}
		// Clearing the view keeps a reused row from showing its earlier picture while loading.
		if (showStub) {
			imageView.setImageResource(mStubId);
		} else {
			imageView.setImageDrawable(null);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = null;
				try {
					loaded = getBitmap(url, size);
				} catch (AbstractLoggerException e) {
					Log.d("Image not loaded: " + e.getMessage());
				}
				final Bitmap result = loaded;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been handed another URL meanwhile (list rows are reused).
						if (url.equals(mImageViews.get(imageView))) {
							show(imageView, progressBar, result, showStub, hideOnFail);
						}
					}
				});
			}
		});
	}

	private void show(ImageView imageView, ProgressBar progressBar, Bitmap bitmap, boolean showStub,
			boolean hideOnFail) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		} else if (showStub) {
			imageView.setImageResource(mStubId);
		} else if (hideOnFail) {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The image of the URL, from memory, the disk cache or the network.
	 *
	 * @throws ConnectionException when it cannot be downloaded
	 * @throws ServerException when the server refuses it or it is no image
	 */
	public Bitmap getBitmap(String url, int size) throws ConnectionException, ServerException {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap == null) {
			// size only affects decoding; the file holds the full image.
			bitmap = decodeFile(getFile(url, size), size);
			if (bitmap == null) {
				throw new ServerException("No image at " + url);
			}
			// Entries stay until memoryClear.
			mMemoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * The disk cache file of the URL, downloading the image first when it is not there. The file
	 * holds the image as downloaded, whatever the size.
	 */
	public File getFile(String url, int size) throws ConnectionException, ServerException {
		File file = mFileCache.getFile(url);
		// An existing file is always complete, because downloads only get this name by the rename
		// at the end.
		if (file.exists()) {
			return file;
		}
		File tmp = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(7500);
			connection.setReadTimeout(7500);
			// getResponseCode connects and waits. Any answer other than 200 throws, and nothing is
			// written to disk.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServerException("Image server answered " + connection.getResponseCode() + " for " + url);
			}
			// A download in progress never shows as a cached file.
			tmp = File.createTempFile("img", null, mFileCache.getCacheDir());
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			// read returns -1 at the end, which ends the loop.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			connection.disconnect();
			tmp.renameTo(file);
			return file;
		} catch (IOException e) {
			// A partly written temp file is removed, so nothing is left under the URL's name.
			if (tmp != null) {
				tmp.delete();
			}
			throw new ConnectionException("Image download failed: " + url, e);
		}
	}

	public boolean isImageDownloaded(String url) {
		// True as soon as a file exists, whether or not it decodes.
		return mMemoryCache.containsKey(url) || mFileCache.getFile(url).exists();
	}

	public void memoryClear() {
		mMemoryCache.clear();
	}

	/**
	 * Decodes the file, halving the scale while the image stays at least size wide and high.
	 */
	private Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// This reads only the dimensions; no pixels are allocated.
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int scale = 1;
		// For example, a 1000x600 image with size 150 gives scale 4 (250x150). Scale 8 would give
		// 125 wide, which is below 150.
		while (bounds.outWidth / (scale * 2) >= size && bounds.outHeight / (scale * 2) >= size) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The scale is always a power of two.
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
