/*
 * Supplies the actor detail screen's resources to AbstractActorDetailActivity: getInit fills an
 * Init with this app's layout, view and drawable ids and an Intent for the event screen, and the
 * base class builds the screen from them. Every field holds an R id of this app, so a renamed id
 * in a layout must be renamed here too.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractActorDetailActivity;

/**
 * Actor detail screen: info page and the actor's events, which open the event detail.
 */
public class ActorDetailActivity extends AbstractActorDetailActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenActordetail = R.layout.screen_actordetail;
		init.actorDetailLayout = R.layout.actordetail_layout;
		init.actorDetailLayoutId = R.id.actordetail_detaillayout;
		// Opening one of the actor's events leads to this app's EventDetailActivity through this
		// Intent.
		init.ActorDetailToEventDetail = new Intent(this, EventDetailActivity.class);
		init.nameTextView = R.id.actordetail_nameTextView;
		init.imageImageView = R.id.actordetail_image_imageview;
		init.progressBar = R.id.actordetail_progressbar;
		init.positionTextView = R.id.actordetail_position;
		init.organizationTextView = R.id.actordetail_organization;
		init.detailLayout = R.id.actordetail_detail_layout;
		init.detailWebView = R.id.actordetail_detailWebView;
		init.emailLayout = R.id.actordetail_email_layout;
		init.emailTextViewLabel = R.id.actordetail_sendmailtext;
		init.emailTextView = R.id.actordetail_sendmail_txtview;
		init.phoneLayout = R.id.actordetail_phone_layout;
		init.phoneTextViewLabel = R.id.actordetail_phonetext;
		init.phoneTextView = R.id.actordetail_phone_txtview;
		init.websiteLayout = R.id.actordetail_website_layout;
		init.websiteTextViewLabel = R.id.actordetail_websitetext;
		init.websiteTextView = R.id.actordetail_websiteURL;
		init.dividerLayout = R.id.actordetail_dividerLayout;
		init.infoButton = R.id.actordetail_info_button;
		init.eventButton = R.id.actordetail_event_button;
		init.onlyinfoButton = R.id.actordetail_onlyinfoButton;
		// Both the swipe and the no-swipe button layouts are handed over; this code does not
		// choose which one shows.
		init.swipeButtonLayout = R.id.screen_actordetail_button_swipe_layout;
		init.noSwipeButtonLayout = R.id.screen_actordetail_button_no_swipe_layout;
		init.switchIcon = R.id.actordetail_switch;
		// arrow_bottom is also the drawable that InstAppApplication sets as
		// Config.groupIndicatorExpand.
		init.iconDrawable = R.drawable.arrow_bottom;
		init.viewpager = R.id.actordetail_viewpager;
		// The event rows use listitem_myevent with the eventlistitem_* ids, most of which
		// EventListActivity also maps for its own row layout listitem_event.
		init.listitemEvent = R.layout.listitem_myevent;
		init.eventNameTextView = R.id.eventlistitem_nameTextView;
		init.eventStartTextView = R.id.eventlistitem_startTextView;
		init.eventlistitemLocationsTextView = R.id.eventlistitem_locationTextView;
		init.eventlistitemProgressbar = R.id.eventlistitem_progressbar;
		init.eventlistitemProgressbarLayout = R.id.eventlistitem_progressbar_layout;
		init.eventlistitemLocationLayout = R.id.eventlistitem_locationLayout;
		init.eventlistitemDayButton = R.id.eventlistitem_dayButton;
		init.eventlistitemLocationIcon = R.id.eventlistitem_locationIcon;
		return init;
	}
}
