/*
 * Configures the shared settings screen: logged-in and logged-out labels, a coloured and a grey
 * icon plus a text, image and button id for each of three social services, the server-message and
 * reminder rows with their checkbox drawables, and the reminder lead-time spinner with its choices
 * and dialog title.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractSettingsActivity;

/**
 * Settings: social sign-in rows, server messages, event reminders and their lead time.
 */
public class SettingsActivity extends AbstractSettingsActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenSettings = R.layout.screen_settings;
		// The two login labels are resolved to text now; the other fields here are resource ids,
		// except the lead-time choices and dialog title below.
		init.loginText = getString(R.string.login);
		init.loginedText = getString(R.string.logined);
		init.facebookMsg = R.id.facebookSettingsTextView;
		init.twitterMsg = R.id.twitterSettingsTextView;
		init.foursquareMsg = R.id.foursquareSettingsTextView;
		// Each service gets a pair of drawables, a coloured one and a grey one.
		init.imgFacebook = R.drawable.facebook;
		init.imgFacebookGrey = R.drawable.facebook_grey;
		init.imgTwitter = R.drawable.twitter;
		init.imgTwitterGrey = R.drawable.twitter_grey;
		init.imgFoursquare = R.drawable.foursquare;
		init.imgFoursquareGrey = R.drawable.foursquare_grey;
		init.facebookImage = R.id.settings_facebookimage;
		init.twitterImage = R.id.settings_twitterimage;
		init.foursquareImage = R.id.settings_foursquareimage;
		// One button id per service, matching the message text and image ids above.
		init.facebookLogInOutBtn = R.id.settings_facebook;
		init.twitterLogInOutBtn = R.id.settings_twitter;
		init.foursquareLogInOutBtn = R.id.settings_foursquare;
		init.layoutServerMessage = R.id.settings_screen_server_message_linlay;
		init.layoutFavoriteMessage = R.id.settings_screen_favorite_message_linlay;
		init.layoutFavoriteSpinner = R.id.settings_screen_favorite_spinner_linlay;
		init.notificationMessageText = R.id.notificationMessageText;
		init.notificationMessageDataText = R.id.notificationMessageDataText;
		init.notificationFavoritesText = R.id.notificationFavoritesText;
		init.checkboxNotificationMessage = R.id.checkbox_notification_message;
		init.checkboxNotificationFavorites = R.id.checkbox_notification_favorites;
		init.checkedDrawable = R.drawable.pipa_on;
		init.uncheckedDrawable = R.drawable.pipa_off;
		init.spinnerFavorites = R.id.spinner_favorites;
		// The lead-time choices are read from the spinnerFavorites string array each time getInit
		// runs.
		init.notificationTimes = getResources().getStringArray(R.array.spinnerFavorites);
		init.notificationDialogTitle = getString(R.string.notification_favorites_time);
		return init;
	}
}
