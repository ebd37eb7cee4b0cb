/*
 * Configures the launcher screen with its layout, text, progress views and background, the
 * no-subscription and update dialog strings, and the intent that moves on to MainActivity.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractSplashScreenActivity;

/**
 * The launcher: the splash screen of this app.
 */
public class SplashScreenActivity extends AbstractSplashScreenActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenSplash = R.layout.screen_splash;
		init.SplashTextView = R.id.splashscreen_textview;
		init.SplashLayout = R.id.splash_progressRelativeLayout;
		init.SplashProgressbar = R.id.splashscreen_progressbar;
		init.splashBackgroundDrawable = R.drawable.splash;
		init.layoutBackgroundLayout = R.id.backgroundLayout;
		// The only intent set here, so this is the one way the launcher leads on, into the home
		// screen.
		init.SplashToMain = new Intent(this, MainActivity.class);
		init.hasNoSubscriptionText = R.string.has_no_subscription;
		init.dialogOk = R.string.dialog_ok;
		init.dialogYes = R.string.dialog_yes;
		init.dialogNo = R.string.dialog_no;
		init.updateAvailableText = R.string.update_available;
		init.wantToUpdateText = R.string.want_to_update;
		return init;
	}
}
