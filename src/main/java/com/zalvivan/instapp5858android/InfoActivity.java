/*
 * Gives AbstractInfoActivity the ids for the info screen: an about web view; phone, email and
 * website rows, each with a label, a value view and an enclosing layout; an image with its
 * progress bar; and five social image views.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractInfoActivity;

/**
 * The about, contact and social links screen.
 */
public class InfoActivity extends AbstractInfoActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenInfo = R.layout.screen_info;
		init.aboutUsWebView = R.id.infoscreen_aboutus_webview;
		init.phoneTextView = R.id.infoscreen_phone_txtview;
		init.phoneText = R.id.infoscreen_phonetext;
		init.emailTextView = R.id.infoscreen_email_txtview;
		init.emailText = R.id.infoscreen_emailtext;
		init.websiteTextView = R.id.infoscreen_website_txtview;
		init.websiteText = R.id.infoscreen_websitetext;
		init.phoneLayout = R.id.infoscreen_phone_layout;
		init.emailLayout = R.id.infoscreen_email_layout;
		init.websiteLayout = R.id.infoscreen_website_layout;
		init.imageView = R.id.infoscreen_image_imageview;
		init.imageLayout = R.id.infoscreen_image_layout;
		init.progressBar = R.id.infoscreen_progressbar;
		// The social entries are image views; what each one opens is left to the base class.
		init.facebook = R.id.infoscreen_facebook_imgview;
		init.twitter = R.id.infoscreen_twitter_imgview;
		init.foursquare = R.id.infoscreen_foursquare_imgview;
		init.mySpace = R.id.infoscreen_myspace_imgview;
		init.linkedIn = R.id.infoscreen_linkedin_imgview;
		return init;
	}
}
