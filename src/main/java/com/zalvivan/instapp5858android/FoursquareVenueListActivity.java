/*
 * Configures AbstractFoursquareVenueListActivity with the shared general list layout, the venue
 * row's name, address, distance and icon ids, and the Intent to FoursquareCheckinActivity; it is
 * the share target in Config.menuTargets and the venue screen that the event detail opens.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractFoursquareVenueListActivity;

/**
 * Foursquare venues near the device.
 */
public class FoursquareVenueListActivity extends AbstractFoursquareVenueListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutGeneralListlayout = R.layout.general_listlayout;
		init.generalListview = R.id.generalListview;
		init.listitemVenue = R.layout.listitem_venue;
		init.venueListitemNameTextView = R.id.venuelistitem_nameTextView;
		init.venueListitemAddressTextView = R.id.venuelistitem_addressTextView;
		init.venueListitemDistanceTextView = R.id.venuelistitem_distanceTextView;
		init.venueListitemIconImageView = R.id.venuelistitem_imageImageView;
		init.venueListitemIconProgressBar = R.id.venuelistitem_progressBar;
		init.VenueListToCheckin = new Intent(this, FoursquareCheckinActivity.class);
		return init;
	}
}
