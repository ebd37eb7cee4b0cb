/*
 * Gives the shared location list the general list layout, the location row layout with its name,
 * image and progress views, and the intent a tapped row starts.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractLocationListActivity;

/**
 * Location list screen.
 */
public class LocationListActivity extends AbstractLocationListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutGeneralListlayout = R.layout.general_listlayout;
		init.generalListview = R.id.generalListview;
		init.listitemLocation = R.layout.listitem_location;
		init.locationListitemNameTextView = R.id.locationlistitem_nameTextView;
		init.locationlistitemImageImageView = R.id.locationlistitem_imageImageView;
		init.locationlistitemImageProgressbar = R.id.locationlistitem_progressBar;
		// Explicit intent to this app's LocationDetailActivity, handed to the base class as the
		// target for a tapped row.
		init.LocationListToLocationDetail = new Intent(this, LocationDetailActivity.class);
		return init;
	}
}
