package com.zalvivan.eventmanager.supportlibrary.imageloader;

import android.content.Context;

import com.zalvivan.eventmanager.supportlibrary.ContextProvider;

import java.io.File;

/**
 * The disk cache of downloaded images: one file per URL in the app's cache folder.
 */
public class FileCache {

	private File mCacheDir;

	public FileCache(Context context) {
		mCacheDir = new File(context.getCacheDir(), "images");
		// The folder is created when missing; an existing one is kept.
		mCacheDir.mkdirs();
	}

	/** The cache file of the URL; it exists only once the image was downloaded. */
	public File getFile(String url) {
		// The name is the URL's decimal hashCode, so one URL always maps to the same file.
		return new File(mCacheDir, String.valueOf(url.hashCode()));
	}

	public File getCacheDir() {
		return mCacheDir;
	}

	/** The cache file of the URL, as getFile. */
	public static File getFileByUrl(String url) {
		// Each call builds a new FileCache over the same folder.
		return new FileCache(ContextProvider.getContext()).getFile(url);
	}
}
