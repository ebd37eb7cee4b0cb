/*
 * Maps the shared sponsor-detail screen to this app's layout: name, image with its progress bar, a
 * detail web view, and a layout, label and value view for each of email, phone and website.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractSponsorDetailActivity;

/**
 * Sponsor detail screen.
 */
public class SponsorDetailActivity extends AbstractSponsorDetailActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenSponsordetail = R.layout.screen_sponsordetail;
		init.nameTextView = R.id.sponsordetail_nameTextView;
		init.imageImageview = R.id.sponsordetail_image_imageview;
		init.progressbar = R.id.sponsordetail_progressbar;
		init.detailLayout = R.id.sponsordetail_detail_layout;
		init.detailWebView = R.id.sponsordetail_detailWebView;
		// Each contact kind comes as three ids: its layout, a label text and the view that shows
		// the value.
		init.emailLayout = R.id.sponsordetail_email_layout;
		init.emailText = R.id.sponsordetail_sendmailtext;
		init.emailTextView = R.id.sponsordetail_sendmail_txtview;
		init.phoneLayout = R.id.sponsordetail_phone_layout;
		init.phoneText = R.id.sponsordetail_phonetext;
		init.phoneTextView = R.id.sponsordetail_phone_txtview;
		init.websiteLayout = R.id.sponsordetail_website_layout;
		init.urlText = R.id.sponsordetail_detailurltext;
		init.detailURLTextView = R.id.sponsordetail_detailURL;
		return init;
	}
}
