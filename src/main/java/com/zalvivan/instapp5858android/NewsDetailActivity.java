/*
 * Maps the shared news-detail screen to this app's layout and its title, date and body views, the
 * body being a web view.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractNewsDetailActivity;

/**
 * One news item.
 */
public class NewsDetailActivity extends AbstractNewsDetailActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenNewsdetail = R.layout.screen_newsdetail;
		init.titleText = R.id.newsDetailTitle;
		init.dateText = R.id.newsDetailDate;
		init.newsBodyWebView = R.id.newsDetailWebBrowser;
		return init;
	}
}
