/*
 * Supplies AbstractEventDetailActivity with this app's resources for the event screen: view ids,
 * the layouts used for each location and actor entry, the share dialog's title, texts and icons,
 * and Intents to the location, actor and venue screens.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractEventDetailActivity;

/**
 * The event detail, with its favourite and share buttons.
 */
public class EventDetailActivity extends AbstractEventDetailActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenEventdetail = R.layout.screen_event_detail;
		init.nameTextView = R.id.eventdetail_nameTextView;
		init.startDate = R.id.eventdetail_startdate_TextView;
		init.endDate = R.id.eventdetail_enddate_TextView;
		init.imageView = R.id.eventdetail_image_imageview;
		init.imageprogressBar = R.id.eventdetail_image_progressbar;
		init.webView = R.id.screen_event_detail_webview;
		init.progressBarLayout = R.id.eventdetail_progressbar_layout;
		init.progressBar = R.id.eventdetail_progressbar;
		init.locationsLayout = R.id.eventdetail_locationLayout;
		init.locationIcon = R.id.eventdetail_LocationIcon;
		init.actorsLayout = R.id.eventdetail_actorLayout;
		init.actorIcon = R.id.eventdetail_actorIcon;
		init.actorsContener = R.id.eventdetail_actorcontener;
		// These two are layout resources, not view ids like the fields around them.
		init.locationtextview = R.layout.eventdetail_locationstextview;
		init.actortextview = R.layout.eventdetail_actorstextview;
		init.shareDialogTitle = getString(R.string.shareEvent);
		// getString and getResources need the activity's resources, so getInit must run on an
		// activity that already has its context.
		init.shareTexts = getResources().getStringArray(R.array.shareTexts);
		init.shareDialogIcon = R.drawable.share_icon;
		init.facebookIcon = R.drawable.facebook_icon_dialog;
		init.twitterIcon = R.drawable.twitter_icon;
		init.foursquareIcon = R.drawable.foursquare_icon;
		init.otherIcon = R.drawable.other_icon;
		init.EventDetailToLocationDetail = new Intent(this, LocationDetailActivity.class);
		init.EventDetailToActorDetail = new Intent(this, ActorDetailActivity.class);
		// The venue list leads on to FoursquareCheckinActivity, which reports its outcome through
		// Config flags.
		init.toVenueList = new Intent(this, FoursquareVenueListActivity.class);
		return init;
	}
}
