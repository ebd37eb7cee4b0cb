/*
 * Sets up the shared news list with the general list layout, a news row layout with title, lead,
 * publish date, image and progress views, and the intent that opens NewsDetailActivity for a
 * tapped row.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractNewsListActivity;

/**
 * The news list.
 */
public class NewsListActivity extends AbstractNewsListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutGeneralListlayout = R.layout.general_listlayout;
		init.generalListview = R.id.generalListview;
		init.listitemNews = R.layout.listitem_news;
		init.newsListitemTitleTextView = R.id.newslistitem_titleTextView;
		init.newsListitemLeadTextView = R.id.newslistitem_leadTextView;
		init.newsListitemPublishTextView = R.id.newslistitem_publishTextView;
		init.newslistitemImageImageView = R.id.newslistitem_imageImageView;
		init.newslistitemImageProgressBar = R.id.newslistitem_progressBar;
		// ContentTest.newsListAndDetail checks that tapping a row opens this activity showing that
		// row's title and date.
		init.NewsListToNewsDetail = new Intent(this, NewsDetailActivity.class);
		return init;
	}
}
