/*
 * Runs once when the process starts, before any activity: onCreate passes the application to
 * ContextProvider, then writes this app's values into Config's static fields, which the library
 * screens read later. The values are resource ids, strings read from resources now, default
 * colours, the content and social server addresses with their keys, and the Intents and classes of
 * the screens the library opens. Config is filled only here, so a new setting the library needs
 * must also be set in this method.
 */
package com.zalvivan.instapp5858android;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;

import java.util.EnumMap;

/**
 * Hands the application context to the library and fills its Config from this app's R: resource
 * ids, texts and the screens that the library starts.
 */
public class InstAppApplication extends Application {

	/**
	 * The base of the four social API URLs and of SOCIAL_SHARE_DOMAIN.
	 */
	private static final String SOCIAL_SERVER = "http://127.0.0.1:8765";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that later code calling ContextProvider.getContext, such as
		// DownloadImageConnector's use of getFilesDir, finds the application.
		ContextProvider.setContext(this);

		// texts
		Config.APP_NAME = R.string.app_name;
		// cellloading reuses the same loading string as loading.
		Config.loading = R.string.loading;
		Config.cellloading = R.string.loading;
		Config.ANALYTICS_ID = R.string.analyticsID;
		// The flag is a string resource parsed with Boolean.parseBoolean: "true" in any letter
		// case gives true, any other text, e.g. "yes", gives false.
		Config.ANALYTICS_ENABLED = Boolean.parseBoolean(getString(R.string.isAnalytics));
		// The array holds 16 ids with no names, so their order carries the meaning: title and
		// detail pairs for no network, connection, no server, auth, app failure and unknown, then
		// close and retry, then the GPS pair.
		Config.errorTexts = new int[] { R.string.error_nonet, R.string.error_nonetdetail,
				R.string.error_connection, R.string.error_connectiondetail, R.string.error_noserver,
				R.string.error_noserverdetail, R.string.error_auth, R.string.error_authdetail,
				R.string.error_appfail, R.string.error_appfaildetail, R.string.error_unknown,
				R.string.error_unknowndetail, R.string.error_close, R.string.error_retry,
				R.string.error_gps, R.string.error_gpsdetail };
		// Three entries: the question, the yes answer and the no answer.
		Config.locationAlertDialogText = new int[] { R.string.enable_location,
				R.string.enable_location_answer_yes, R.string.enable_location_answer_no };
		// getText keeps any styling spans of the resource, while getString returns plain text; the
		// sync and share texts are kept as CharSequence.
		Config.syncStart = getText(R.string.syn_start);
		Config.syncFinish = getText(R.string.syn_finish);
		Config.syncFailed = getText(R.string.syn_failed);
		Config.checkoutText = getString(R.string.checkout_text);
		Config.share = getText(R.string.toastShare);
		Config.socialFacebook = getString(R.string.facebook);
		Config.socialTwitter = getString(R.string.twitter);
		Config.socialFoursquare = getString(R.string.fourSquare);
		Config.socialshare_success = getString(R.string.socialshare_success);
		Config.socialshare_failed = getString(R.string.socialshare_failed);
		Config.twitterDuplicateStatusError = getString(R.string.twitterDuplicateStatus);
		Config.MENUStringSearch = getString(R.string.search);
		// The share menu label reuses the fourSquare string, in line with share opening the
		// Foursquare venue list in menuTargets.
		Config.MENUStringShare = getString(R.string.fourSquare);

		// drawables
		Config.APP_ICON = R.drawable.start_icon;
		Config.crossDrawable = R.drawable.close;
		Config.mainbackgroundDrawable = R.drawable.background_main;
		Config.backgroundDrawable = R.drawable.background;
		Config.favoriteButtonIcon = R.drawable.favorit_icon;
		Config.favoriteButtonIconActive = R.drawable.favorit_active_icon;
		Config.listitemSelector = R.drawable.basic_listitemstates;
		Config.colorLightListitem = R.drawable.basic_listitembackground_light;
		Config.colorDarkListitem = R.drawable.basic_listitembackground_dark;
		Config.groupIndicatorExpand = R.drawable.arrow_bottom;
		// arrow_bottom shows for expand and arrow for collapse; ActorDetailActivity uses
		// arrow_bottom as its switch icon too.
		Config.groupIndicatorCollapse = R.drawable.arrow;

		// the design's colours until the design row is read
		Config.mainTextColor = getResources().getColor(R.color.white);
		// getColor turns the resource into an ARGB int now, unlike calDisabledColor and
		// calGreyNumberColor below, which stay R.color ids.
		Config.altTextColor = getResources().getColor(R.color.white);
		Config.altTextTransparentColor = getResources().getColor(R.color.black_transparent);

		// header, background, banner and sync dialog
		Config.layoutBackgroundLayout = R.id.backgroundLayout;
		Config.bannerImageView = R.id.bannerImageView;
		Config.pageText = R.id.pageText;
		Config.homeButton = R.id.homeButton;
		Config.homeSeparator = R.id.linearLayout1;
		Config.searchButton = R.id.searchButton;
		Config.searchSeparator = R.id.headerSearchSeparator;
		Config.favoriteButton = R.id.favoriteButton;
		Config.favoriteSeparator = R.id.headerFavoriteSeparator;
		Config.shareButton = R.id.shareButton;
		Config.shareSeparator = R.id.headerShareSeparator;
		Config.syncButton = R.id.SyncButton;
		Config.syncSeparator = R.id.headerSyncSeparator;
		Config.myEventSettingsButton = R.id.myEventSettingsButton;
		Config.myEventSettingsSeparator = R.id.headerMyEventSeparator;
		// The sync dialog's layout with its text view and progress bar.
		Config.layoutSyncDialog = R.layout.sync_dialog;
		Config.syncDialogTextView = R.id.syncdialog_textview;
		Config.syncDialogProgressBar = R.id.syncdialog_progressbar;

		// main menu
		Config.layoutMenuItemList = R.layout.menuitem_list;
		Config.layoutMenuItemGridRightMargin = R.layout.menuitem_grid_rightmargin;
		Config.layoutMenuItemGridNoMargin = R.layout.menuitem_grid_nomargin;
		Config.layoutMenuRowGrid = R.layout.menurow_grid;
		Config.layoutMenuRowGridLayout = R.layout.menurow_grid_layout;
		Config.layoutMenuGridSeparator = R.layout.menu_grid_separator;
		Config.menuIcon = R.id.menuicon;
		Config.menuText = R.id.menutext;
		Config.menuIconGrid = R.id.menuicon_grid;
		Config.menuTextGrid = R.id.menutext_grid;
		// Both EnumMaps, this one and menuTargets, get the same 17 MenuType keys; a type without a
		// put has no entry, and get returns null for it.
		Config.menuIcons = new EnumMap<MenuType, Integer>(MenuType.class);
		Config.menuIcons.put(MenuType.event, R.drawable.menu_event);
		Config.menuIcons.put(MenuType.actor, R.drawable.menu_actor);
		Config.menuIcons.put(MenuType.info, R.drawable.menu_info);
		Config.menuIcons.put(MenuType.location, R.drawable.menu_location);
		Config.menuIcons.put(MenuType.music, R.drawable.menu_music);
		Config.menuIcons.put(MenuType.myevent, R.drawable.menu_myevent);
		Config.menuIcons.put(MenuType.news, R.drawable.menu_news);
		Config.menuIcons.put(MenuType.photo, R.drawable.menu_photo);
		Config.menuIcons.put(MenuType.security, R.drawable.menu_security);
		Config.menuIcons.put(MenuType.social, R.drawable.menu_social);
		Config.menuIcons.put(MenuType.sponsor, R.drawable.menu_sponsor);
		Config.menuIcons.put(MenuType.video, R.drawable.menu_video);
		Config.menuIcons.put(MenuType.custom, R.drawable.menu_custom);
		Config.menuIcons.put(MenuType.settings, R.drawable.menu_settings);
		Config.menuIcons.put(MenuType.feedback, R.drawable.menu_65);
		Config.menuIcons.put(MenuType.search, R.drawable.search);
		Config.menuIcons.put(MenuType.share, R.drawable.share_icon);

		// calendar of my events
		Config.calActAndEventSelector = R.drawable.cal_btn_actevent_selector;
		Config.calBtnActDaySelector = R.drawable.cal_act_day_selector;
		Config.calBtnMyFavoriteSelector = R.drawable.cal_myfavorite_selector;
		Config.calBtnSelector = R.drawable.cal_btn_selector;
		Config.calDayCellLayout = R.layout.cal_day_cell;
		Config.calMainLayout = R.layout.cal_main_layout;
		Config.calMarginHorizontalLayout = R.layout.cal_margin_horizontal;
		Config.calMarginVerticalLayout = R.layout.cal_margin_vertical;
		Config.calNameOfDayCellLayout = R.layout.cal_name_of_day_cell;
		// These two are R.color resource ids, not resolved colours.
		Config.calDisabledColor = R.color.cal_disabled;
		Config.calGreyNumberColor = R.color.cal_grey_number;
		Config.calendarTable = R.id.calendarTable;
		Config.headerLeftButton = R.id.headerLeftButton;
		Config.headerRightButton = R.id.headerRightButton;
		Config.headerTextView = R.id.headerTextView;
		Config.dayNamesStringArray = R.array.day_names;
		Config.monthNamesShort = R.array.monthsNamesShort;
		Config.monthNamesStringArray = R.array.month_names;

		// the content server
		Config.syncURL = getString(R.string.syncURL);
		// All three server URLs come from string resources, so the app's resources decide which
		// servers it talks to.
		Config.bannerUrl = getString(R.string.bannerUrl);
		Config.pushUrl = getString(R.string.pushUrl);

		// the social networks (their stand-in runs beside the content server)
		Config.facebookApiUrl = SOCIAL_SERVER + "/facebook";
		// Each API URL is SOCIAL_SERVER plus a fixed path, e.g. SOCIAL_SERVER + "/twitter".
		Config.twitterApiUrl = SOCIAL_SERVER + "/twitter";
		Config.twitPicApiUrl = SOCIAL_SERVER + "/twitpic";
		Config.foursquareApiUrl = SOCIAL_SERVER + "/foursquare";
		Config.FACEBOOK_APP_ID = "instapp5858";
		Config.FACEBOOK_PERMSISSIONS = new String[] { "publish_stream" };
		Config.twitter_CONSUMER_KEY = "instapp5858";
		Config.twitter_CONSUMER_SECRET = "instapp5858-secret";
		Config.TwitPic_API_KEY = "instapp5858";
		// The two callback URLs share one custom scheme and differ only by host.
		Config.Twitter_CALLBACK_URL = "instapp://twitter";
		Config.foursquare_CLIENT_ID = "instapp5858";
		Config.foursquare_CLIENT_SECRET = "instapp5858-secret";
		Config.FourSquare_CALLBACK_URL = "instapp://foursquare";
		// getHost keeps only the host part of SOCIAL_SERVER, dropping its scheme and port.
		Config.SOCIAL_SHARE_DOMAIN = Uri.parse(SOCIAL_SERVER).getHost();

		// the screens that the library starts
		Config.HeaderToMain = new Intent(this, MainActivity.class);
		// These Intents are built on the application context; HeaderToSearch and the search entry
		// of menuTargets both lead to SearchActivity.
		Config.HeaderToSearch = new Intent(this, SearchActivity.class);
		// EventClass is stored as a class, not an Intent like the header targets.
		Config.EventClass = EventDetailActivity.class;
		// Maps each menu type to the activity class opened for it.
		Config.menuTargets = new EnumMap<MenuType, Class<? extends android.app.Activity>>(MenuType.class);
		Config.menuTargets.put(MenuType.event, EventListActivity.class);
		Config.menuTargets.put(MenuType.actor, ActorListActivity.class);
		Config.menuTargets.put(MenuType.info, InfoActivity.class);
		Config.menuTargets.put(MenuType.location, LocationListActivity.class);
		Config.menuTargets.put(MenuType.music, MusicListActivity.class);
		Config.menuTargets.put(MenuType.myevent, MyEventListActivity.class);
		Config.menuTargets.put(MenuType.news, NewsListActivity.class);
		Config.menuTargets.put(MenuType.photo, PhotoListActivity.class);
		Config.menuTargets.put(MenuType.security, SecurityActivity.class);
		Config.menuTargets.put(MenuType.social, SocialActivity.class);
		Config.menuTargets.put(MenuType.sponsor, SponsorListActivity.class);
		Config.menuTargets.put(MenuType.video, VideoListActivity.class);
		Config.menuTargets.put(MenuType.custom, CustomActivity.class);
		Config.menuTargets.put(MenuType.settings, SettingsActivity.class);
		Config.menuTargets.put(MenuType.feedback, FeedbackActivity.class);
		Config.menuTargets.put(MenuType.search, SearchActivity.class);
		// Share goes to the venue list, which leads to FoursquareCheckinActivity.
		Config.menuTargets.put(MenuType.share, FoursquareVenueListActivity.class);
	}
}
