/*
 * Shows sponsors in a scrolling list whose layout, view ids and detail screen come from the Init
 * object a subclass returns from getInit(). onCreate reads that Init first, builds the adapter
 * over mListArray and then starts a background task that fills the same list. Tapping a row opens
 * the detail Intent with the sponsor id under "KEY_ID". The static SpecialAdapterSponsor.firstPage
 * flag is set true in onResume and cleared when the list's scroll state first changes.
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
import com.zalvivan.eventmanagercomponent.sponsor.adapter.SpecialAdapterSponsor;
import com.zalvivan.eventmanagercomponent.sponsor.bl.GetSponsorListTask;
import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

import java.util.ArrayList;

public abstract class AbstractSponsorListActivity extends AbstractParentActivity {
	static Logger Log = new Logger(AbstractSponsorListActivity.class);
	/**
	 * Backing list shared by the adapter and the load task: the task appends to it and the adapter
	 * renders it, so both must see the same instance.
	 */
	private ArrayList<Sponsor> mListArray = new ArrayList<Sponsor>();	
	/**
	 * Assigned at the start of onCreate; setupViews and the click handler read ids and the Intent
	 * from it, so it must be set before they run.
	 */
	private Init mInitCache;
	private OwnListView mListView;
	private SpecialAdapterSponsor mSpecialAdapter;
	/**
	 * Starts as a task that has never run, so the status check in onCreate passes on first
	 * creation.
	 */
	private GetSponsorListTaskPublish mGetSponsorListTask = new GetSponsorListTaskPublish();

	@Override
	public MenuType getMenuType() {
		return MenuType.sponsor;
	}

	private void setupViews() {

		
		this.mListView = (OwnListView) this.findViewById(this.mInitCache.generalListview);
		
		// The id array order is name text view, image view, then image progress bar.
		this.mSpecialAdapter = new SpecialAdapterSponsor(this, mListArray,
				this.mInitCache.listitemSponsor, 
				new int[] {this.mInitCache.sponsorListitemNameTextView,this.mInitCache.sponsorlistitemImageImageView,this.mInitCache.sponsorlistitemImageProgressbar }, mImageLoader);
	
		this.mListView.setAdapter(this.mSpecialAdapter);
		
		this.mListView.setFastScrollEnabled(true);
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored while the list is still empty or being reloaded.
				if (mListArray.size() > 0) {
					// The same Intent instance from Init is reused, and KEY_ID is overwritten on
					// each click.
					Intent i = mInitCache.SponsorListToSponsorDetail;
					i.putExtra("KEY_ID", mListArray.get(position).id);
					startActivity(i);
				}
			}

		});

		this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				SpecialAdapterSponsor.firstPage = false;
			}

			public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		// Init is read before setContentView because the layout id comes from it, and the content
		// view is set before super.onCreate.
		this.mInitCache = this.getInit();
		this.setContentView(this.mInitCache.layoutGeneralListlayout);
		super.onCreate(savedInstanceState);
		this.setupViews();
		
		// An AsyncTask instance can execute only once, so a fresh one is created for each load
		// unless the current one is RUNNING.
		if (this.mGetSponsorListTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			// Clearing and notifying first shows an empty list while the new load is in progress.
			this.mListArray.clear();
			this.mSpecialAdapter.notifyDataSetChanged();
			this.mGetSponsorListTask = new GetSponsorListTaskPublish();
			this.mGetSponsorListTask.execute();
		}
	}


	private class GetSponsorListTaskPublish extends GetSponsorListTask {
		@Override
		protected void onPostExecute(final ArrayList<Sponsor> sponsorList) {
			// On a task exception the error is shown through ErrorHelper and the list is left
			// unchanged.
			if (this.isExceptionExist()) {
				ErrorHelper.makeError(AbstractSponsorListActivity.this,this.ex,Config.errorTexts);
			} else {
				if (sponsorList != null && sponsorList.size() > 0) {
					Log.m("SponsorListActivity","GetSponsorListTaskPublish result:",sponsorList);
					for (Sponsor listItem : sponsorList) {
						// Cancellation is checked per item, so items appended before a cancel
						// remain in the list.
						if (!this.isCancelled()) {
							mListArray.add(listItem);
						}
					}
					mSpecialAdapter.notifyDataSetChanged();
				} else {
					Log.d("null or empty list");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		SpecialAdapterSponsor.firstPage = true;
		mTracker.trackPageView("/SponsorList");
		super.onResume();
	}

	public abstract Init getInit();
	
	public class Init{
		public int layoutGeneralListlayout;
		public int listitemSponsor;
		public int sponsorListitemNameTextView;
		public int sponsorlistitemImageImageView;
		public int sponsorlistitemImageProgressbar;
		public int generalListview;
		public Intent SponsorListToSponsorDetail;
		
	}

}
