/*
 * Gives the shared social screen its layout, the layout that hosts its web view, and the three
 * site buttons; ContentTest shows each button loading its site's URL into that one web view.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractSocialActivity;

/**
 * The social sites in a web view.
 */
public class SocialActivity extends AbstractSocialActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.socialLayout = R.layout.screen_social;
		init.webviewLayout = R.id.screen_social_webview_layout;
		init.facebookBtn = R.id.screen_social_facebook_btn;
		init.twitterBtn = R.id.screen_social_twitter_btn;
		init.myspaceBtn = R.id.screen_social_myspace_btn;
		return init;
	}
}
