/*
 * Hands AbstractCustomActivity the layout and view ids of a custom menu page, which has both a web
 * view area and an image area with its own progress bar; which of them gets filled is left to the
 * base class.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractCustomActivity;

/**
 * The page of a custom menu item ("menu_id", "menu_name").
 */
public class CustomActivity extends AbstractCustomActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenCustomMenu = R.layout.screen_custommenu;
		init.contentWebview = R.id.custommenu_content_webview;
		init.contentLayout = R.id.custommenu_content_layout;
		init.webViewLayout = R.id.custommenu_webview_layout;
		init.contentImageLayout = R.id.custommenuscreen_image_layout;
		init.contentImageView = R.id.custommenucreen_image_imageview;
		init.contentImageProgressBar = R.id.custommenuscreen_progressbar;
		return init;
	}
}
