/*
 * Detail screen for one news item. A subclass supplies the layout and view ids through Init.
 * onCreate binds the views, and processIntent starts a GetNewsByIdTask with the intent's KEY_ID.
 * onNewIntent swaps in the new intent and a fresh task before loading again, so a reused activity
 * shows the new item. The result fills in the title, the formatted publish date and the HTML body,
 * and the loading dialog is closed whether the load succeeded or failed.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.news.bl.GetNewsByIdTask;
import com.zalvivan.eventmanagercomponent.news.bo.News;

public abstract class AbstractNewsDetailActivity extends AbstractParentActivity {
	
	
	public class Init {
	    public int layoutScreenNewsdetail;
	    public int titleText;
	    public int dateText;
	    public int newsBodyWebView;
	}
	public abstract Init getInit();
	
	
	private Init mInitCache;
	private doNewsDetailActivity newsTask;
	private TextView titleText, dateText;
	private OwnWebView newsBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mInitCache=getInit();
		
		setContentView(mInitCache.layoutScreenNewsdetail);
		
		super.onCreate(savedInstanceState);
		newsTask = new doNewsDetailActivity();
		initLayout();
		processIntent();
	}

	private void initLayout() {
		titleText = (TextView) findViewById(mInitCache.titleText);
		titleText.setTextColor(Config.mainTextColor);
		
		dateText = (TextView) findViewById(mInitCache.dateText);
		dateText.setTextColor(Config.altTextColor);
		
		newsBody = (OwnWebView) findViewById(mInitCache.newsBodyWebView);
		newsBody.setEnableBrowserFeatures(this,false);
		
		AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout,
				ContextProvider.getContext());
		

	}
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come before processIntent, which reads KEY_ID from getIntent().
		setIntent(intent);
		// an AsyncTask can only be executed once
		newsTask = new doNewsDetailActivity();
		processIntent();
	}


	@Override
	public MenuType getMenuType() {
		return MenuType.news;
	}

	public void processIntent() {
		int ID = getIntent().getIntExtra("KEY_ID", 0);
		// KEY_ID defaults to 0 and is passed on unchecked. newsTask must be a fresh, unexecuted
		// instance, because executing an AsyncTask a second time throws IllegalStateException;
		// this is why onCreate and onNewIntent both create a new one first.
		newsTask.execute(ID);
	}

		
	private class doNewsDetailActivity extends GetNewsByIdTask {

		@Override
		protected void onPostExecute(News news) {
			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractNewsDetailActivity.this, ex, Config.errorTexts);
			} else if (news != null) {
				// fill views with news details
				titleText.setText(news.title);
				// publishDate is formatted by TimeConverter.getDate, and the body HTML is loaded
				// as it is, with a null base URL.
				dateText.setText(TimeConverter.getDate(news.publishDate));
				newsBody.loadDataWithBaseURL(null, news.body, "text/html",
						"utf-8", null);
			}
			checkAndCloseDialog();
		}
	}

	@Override
	protected void onResume() {
		mTracker.trackPageView("/NewsDetail");
		super.onResume();
	}
}
