/*
 * Fetches one News by id through a connector that is opened and closed on each call. getNews does
 * this directly, and execute does it on a background thread with the id as its first parameter.
 */
package com.zalvivan.eventmanagercomponent.news.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.news.bc.NewsDbConnector;
import com.zalvivan.eventmanagercomponent.news.bo.News;

/**
 * Loads the news item whose ID is the first execute parameter.
 */
public class GetNewsByIdTask extends BaseAsyncTask<Integer, Void, News> {
	private NewsDbConnector dc;

	public News getNews(int id) throws AbstractLoggerException {
		dc = NewsDbConnector.open();
		News news = dc.getNewsByID(id);
		dc.close();
		return news;
	}

	@Override
	protected News doInBackground(Integer... params) {
		News result = null;
		try {
			result = getNews(params[0]);
		} catch (AbstractLoggerException e) {
			ex = e;
		}
		return result;
	}
}
