/*
 * Fetches the full news list through a connector that is opened and closed on each call.
 * getNewsList does this directly, and execute does it on a background thread.
 */
package com.zalvivan.eventmanagercomponent.news.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.news.bc.NewsDbConnector;
import com.zalvivan.eventmanagercomponent.news.bo.News;

import java.util.ArrayList;

/**
 * Loads every news item in table order.
 */
public class GetNewsListTask extends BaseAsyncTask<Void, Void, ArrayList<News>> {
	private NewsDbConnector dc;

	public ArrayList<News> getNewsList() throws AbstractLoggerException {
		dc = NewsDbConnector.open();
		ArrayList<News> newsList = dc.getNews();
		dc.close();
		return newsList;
	}

	@Override
	protected ArrayList<News> doInBackground(Void... params) {
		ArrayList<News> result = null;
		try {
			result = getNewsList();
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;
	}
}
