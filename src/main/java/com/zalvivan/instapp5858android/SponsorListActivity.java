/*
 * Gives the shared sponsor list the general list layout, the sponsor row layout with its name,
 * image and progress views, and the intent a tapped row starts.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractSponsorListActivity;

/**
 * Sponsor list screen.
 */
public class SponsorListActivity extends AbstractSponsorListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutGeneralListlayout = R.layout.general_listlayout;
		init.generalListview = R.id.generalListview;
		init.listitemSponsor = R.layout.listitem_sponsor;
		init.sponsorListitemNameTextView = R.id.sponsorlistitem_nameTextView;
		init.sponsorlistitemImageImageView = R.id.sponsorlistitem_imageImageView;
		init.sponsorlistitemImageProgressbar = R.id.sponsorlistitem_progressBar;
		// Explicit intent to this app's SponsorDetailActivity, the same target the search screen
		// uses for sponsors.
		init.SponsorListToSponsorDetail = new Intent(this, SponsorDetailActivity.class);
		return init;
	}
}
