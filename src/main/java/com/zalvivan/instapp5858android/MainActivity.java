/*
 * Configures the shared home screen with this app's menu layouts, header, dialog and update
 * strings, share title, texts and icons, backgrounds, and the intent to the venue list.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractMainActivity;

/**
 * The home screen of this app: its menu, header and share.
 */
public class MainActivity extends AbstractMainActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenMenu = R.layout.screen_menu;
		init.layoutMenu = R.id.screen_menu_linlay;
		init.layoutListMenu = R.id.listmenu_layout;
		init.layoutGridMenu = R.id.gridmenu_layout;
		init.layoutHeader = R.id.headerWebView;
		init.dialogOk = R.string.dialog_ok;
		init.dialogYes = R.string.dialog_yes;
		init.dialogNo = R.string.dialog_no;
		init.stringExitDialog = R.string.dialog_exit;
		// The exit dialog's buttons reuse the same yes and no strings as the general dialog fields
		// above.
		init.buttonExitYes = R.string.dialog_yes;
		init.buttonExitNo = R.string.dialog_no;
		init.yourApplicationIsUpToTateText = R.string.your_application_is_up_to_date;
		init.updateAvailableText = R.string.update_available;
		init.wantToUpdateText = R.string.want_to_update;
		// The share title and texts are resolved to strings here rather than passed as ids, so
		// they come from the configuration in effect when getInit runs.
		init.shareDialogTitle = getString(R.string.shareApp);
		init.shareDialogIcon = R.drawable.share_icon;
		init.shareTexts = getResources().getStringArray(R.array.shareTexts);
		init.facebookIcon = R.drawable.facebook_icon_dialog;
		init.twitterIcon = R.drawable.twitter_icon;
		init.foursquareIcon = R.drawable.foursquare_icon;
		init.otherIcon = R.drawable.other_icon;
		init.mainBackgroundDrawable = R.drawable.background_main;
		init.backgroundDrawable = R.drawable.background;
		// Explicit intent to this app's venue list activity.
		init.toVenueList = new Intent(this, FoursquareVenueListActivity.class);
		return init;
	}
}
