/*
 * Gives AbstractEventListActivity the ids for a paged list: a view pager with its indicator, an
 * expandable group row with a name and an indicator image, and the event row with name, start,
 * location and progress views. stringLocationAll is a string resource id, not a view id.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractEventListActivity;

/**
 * The event list: a page per location, events grouped by day.
 */
public class EventListActivity extends AbstractEventListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenEvent = R.layout.screen_event;
		init.viewpager = R.id.viewpager;
		init.indicator = R.id.indicator;
		init.listitemExpandGroup = R.layout.listitem_expand_event;
		init.expandlistitemGroupNameTextView = R.id.eventexpand_groupTextView;
		init.expandlistitemGroupIndicatorImageView = R.id.eventexpand_groupIndicatorImageView;
		init.listitemEvent = R.layout.listitem_event;
		init.eventlistitemNameTextView = R.id.eventlistitem_nameTextView;
		init.eventlistitemStartTextView = R.id.eventlistitem_startTextView;
		init.eventlistitemProgressbar = R.id.eventlistitem_progressbar;
		init.eventlistitemProgressbarLayout = R.id.eventlistitem_progressbar_layout;
		init.eventlistitemLocationsTextView = R.id.eventlistitem_locationTextView;
		init.eventlistitemLocationLayout = R.id.eventlistitem_locationLayout;
		// Here the location icon is eventlistitem_locationImageView, while ActorDetailActivity
		// maps eventlistitem_locationIcon in its listitem_myevent rows.
		init.eventlistitemLocationIcon = R.id.eventlistitem_locationImageView;
		init.stringLocationAll = R.string.location_all;
		return init;
	}
}
