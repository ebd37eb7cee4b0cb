/*
 * List screen for news, with its layout ids and the detail Intent supplied by a subclass through
 * Init. onCreate binds the list to a SpecialAdapterNews over mListArray, clears that list and
 * starts one GetNewsListTaskPublish. The task appends the fetched items into the same list and
 * notifies the adapter. Tapping an item puts its id into the Init Intent as KEY_ID and starts that
 * Intent. The static SpecialAdapterNews.firstPage flag is set on resume and cleared on the first
 * scroll state change.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanagercomponent.news.adapter.SpecialAdapterNews;
import com.zalvivan.eventmanagercomponent.news.bl.GetNewsListTask;
import com.zalvivan.eventmanagercomponent.news.bo.News;

import java.util.ArrayList;

public abstract class AbstractNewsListActivity extends AbstractParentActivity {
	
	static Logger Log = new Logger(AbstractNewsListActivity.class);
	
	
	//layout and view ids supplied by the subclass
	public class Init {
		public int layoutGeneralListlayout;
		public int generalListview;
		public int newsListitemTitleTextView;
		public int newsListitemLeadTextView;
		public int newsListitemPublishTextView;
	    public int newslistitemImageImageView;
	    public int newslistitemImageProgressBar;
	    public Intent NewsListToNewsDetail;
	    public int listitemNews;
	}

	public abstract Init getInit();	
		//fields
	private Init mInitCache;
	private SpecialAdapterNews mSpecialAdapter;
	private OwnListView mListView;
	private ArrayList<News> mListArray = new ArrayList<News>();
	
	private GetNewsListTaskPublish mGetNewsListTask=new GetNewsListTaskPublish();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mInitCache=getInit();
		setContentView(mInitCache.layoutGeneralListlayout);
		super.onCreate(savedInstanceState);
		setupViews();
		// The task created with the field starts PENDING, so the first onCreate always gets past
		// this check; the list is cleared and the adapter notified before the fetch, so old
		// entries disappear at once.
		if (mGetNewsListTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			//csak akkor kerjuk le, ha az elozo mar lefutott
			mListArray.clear();
			mSpecialAdapter.notifyDataSetChanged();
			mGetNewsListTask=new GetNewsListTaskPublish();
			mGetNewsListTask.execute();
		}
	}

	
	@Override
	public MenuType getMenuType() {
		return MenuType.news;
	}

	private class GetNewsListTaskPublish extends GetNewsListTask {
		
		@Override
		protected void onPostExecute(ArrayList<News> newsList) {
			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractNewsListActivity.this, ex,
						Config.errorTexts);
			} else {
				if (newsList == null || newsList.size() <= 0) {
					Log.d("null or empty list");
				} else {
					Log.m("NewsListActivity", "GetNewsListTaskPublish result:",newsList);
					// Items are appended to what is already in the list. Once the task is
					// cancelled, the remaining items are skipped, but the adapter is still
					// notified.
					for (News listItem : newsList) {
						if (!this.isCancelled()) {
							mListArray.add(listItem);
						}
					}
					mSpecialAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	private void setupViews() {
		mListView = (OwnListView) findViewById(mInitCache.generalListview);
		mListView.setFastScrollEnabled(true);
		// The id array order is title, lead, publish date, image view, progress bar.
		mSpecialAdapter = new SpecialAdapterNews(
				AbstractNewsListActivity.this,
				mListArray, 
				mInitCache.listitemNews,
				new int[] { mInitCache.newsListitemTitleTextView, mInitCache.newsListitemLeadTextView, mInitCache.newsListitemPublishTextView,
                                                                mInitCache.newslistitemImageImageView, mInitCache.newslistitemImageProgressBar });

		mListView.setAdapter(mSpecialAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				if (mListArray.size() > 0) {
					// The single Intent from Init is reused, and its KEY_ID extra is overwritten
					// on every click.
					Intent i = mInitCache.NewsListToNewsDetail;
					i.putExtra("KEY_ID",mListArray.get(position).id);
					startActivity(i);

				}
			}

		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView v, int s) {
				// firstPage is static and shared by all SpecialAdapterNews instances; onResume
				// sets it back to true.
				SpecialAdapterNews.firstPage = false;
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}			
		});
	}

	@Override
	protected void onResume() {
		SpecialAdapterNews.firstPage = true;
		mTracker.trackPageView("/NewsList");
		super.onResume();
	}

}
