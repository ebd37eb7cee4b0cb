/*
 * Configures the shared my-events screen: favourite and calendar buttons with their view pager,
 * the favourites header and event row layouts, the day-dialog icons, the calendar settings
 * strings, and the intent a tapped event starts.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractMyEventListActivity;

/**
 * My events: the favourites list and the month calendar.
 */
public class MyEventListActivity extends AbstractMyEventListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		// Tapped events open this app's EventDetailActivity, the same target the search screen
		// uses for events.
		init.myEventToEventDetail = new Intent(this, EventDetailActivity.class);
		init.layoutMyEvent = R.layout.screen_myevent;
		init.dividerLayout = R.id.dividerLayout;
		init.favoriteButton = R.id.myevent_favorite_button;
		init.calendarButton = R.id.myevent_calendar_button;
		init.viewPager = R.id.myevent_viewpager;
		// A layout id rather than a view id, unlike its neighbours.
		init.favoritesHeaderView = R.layout.favoriteheader;
		init.noFavoritesTextView = R.id.favoriteheader_TextView;
		init.layoutListItem = R.layout.listitem_myevent;
		init.layoutListItemName = R.id.eventlistitem_nameTextView;
		init.eventlistitemStartTextView = R.id.eventlistitem_startTextView;
		init.eventlistitemLocationsTextView = R.id.eventlistitem_locationTextView;
		init.eventlistitemProgressbar = R.id.eventlistitem_progressbar;
		init.eventlistitemProgressbarLayout = R.id.eventlistitem_progressbar_layout;
		init.eventlistitemLocationLayout = R.id.eventlistitem_locationLayout;
		init.eventlistitemDayButton = R.id.eventlistitem_dayButton;
		init.eventlistitemLocationIcon = R.id.eventlistitem_locationIcon;
		init.dayDialogFavoriteIcon = R.drawable.day_dialog_favorite_icon;
		init.dayDialogCalendarIcon = R.drawable.day_dialog_calendar_icon;
		// These three settings-dialog texts are resolved to strings now instead of being passed as
		// resource ids.
		init.noAccount = getString(R.string.calendar_settings_dialog_no_account);
		init.settingsDialogLabel = getString(R.string.calendar_settings_dialog_label);
		init.settingsDialogSaveBtnText = getString(R.string.calendar_settings_dialog_savebtn);
		return init;
	}
}
