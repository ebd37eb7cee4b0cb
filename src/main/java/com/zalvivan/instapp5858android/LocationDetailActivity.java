/*
 * Hands the shared location-detail screen this app's layout and view ids, plus an intent that
 * shows the custom map full screen in ImageViewerActivity.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractLocationDetailActivity;

/**
 * Location detail screen; its custom map opens in the image viewer.
 */
public class LocationDetailActivity extends AbstractLocationDetailActivity {

	/**
	 * Returns a new Init on every call; any Init field not set here keeps whatever the Init
	 * constructor gives it.
	 */
	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenLocationdetail = R.layout.screen_locationdetail;
		init.nameTextView = R.id.locationdetail_nameTextView;
		init.imageView = R.id.locationdetail_image_imageview;
		init.progressBar = R.id.locationdetail_progressbar;
		init.detailLayout = R.id.locationdetail_detailLayout;
		init.detailTextView = R.id.locationdetail_detailWebView;
		init.naviLayout = R.id.locationdetail_naviLayout;
		init.addressText = R.id.locationdetail_addressText;
		init.addressTextView = R.id.locationdetail_address;
		init.websiteLayout = R.id.locationdetail_websiteLayout;
		init.weburlText = R.id.locationdetail_weburlText;
		init.websiteTextView = R.id.locationdetail_weburl;
		init.mapLayout = R.id.locationdetail_custommapurl;
		init.showMapTextView = R.id.locationdetail_custommapurl_text;
		// Built with this activity as context, so the explicit intent targets this app's
		// ImageViewerActivity.
		init.toFullScreenImageViewer = new Intent(this, ImageViewerActivity.class);
		return init;
	}
}
