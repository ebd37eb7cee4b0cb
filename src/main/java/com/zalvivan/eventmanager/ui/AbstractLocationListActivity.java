/*
 * List screen for locations. A subclass supplies the layout ids and the detail Intent through
 * Init. onCreate inflates the layout, builds a SpecialAdapterLocation over mListArray and passes
 * the list, the adapter and the Intent to the parent's initListActivity. getNewListUpdateTask
 * gives the parent a loader task. That task appends the results into the same mListArray and then
 * notifies the adapter. The static SpecialAdapterLocation.firstPage flag is set on resume and
 * cleared on the first scroll state change.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanagercomponent.location.adapter.SpecialAdapterLocation;
import com.zalvivan.eventmanagercomponent.location.bl.GetLocationListTask;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

public abstract class AbstractLocationListActivity extends AbstractListActivity {

	static Logger Log = new Logger(AbstractLocationListActivity.class);

	private SpecialAdapterLocation mSpecialAdapter;
	private OwnListView mListView;
	private ArrayList<Location> mListArray = new ArrayList<Location>();

	private class GetLocationListTaskPublish extends GetLocationListTask {
		
		@Override
		protected void onPostExecute(ArrayList<Location> locations) {
			// On error the dialog is closed before the error is shown; on success it is closed
			// after the list has been filled.
			if (isExceptionExist()) {
				checkAndCloseDialog();
				ErrorHelper.makeError(AbstractLocationListActivity.this, ex,
							Config.errorTexts);
			} else {
				if (locations == null || locations.size() <= 0) {
					
					Log.d("null or empty list");
				} else {
					
					Log.m("LocationListActivity", "GetLocationListTaskPublish result:",locations);
					
					// Results are appended to the existing entries, not swapped in for them. If
					// the task is cancelled partway, copying stops and the adapter is not
					// notified, so any items already added show up only at the next refresh.
					for (Location listItem : locations) {
						if (this.isCancelled()) {
							break;
						}
						mListArray.add(listItem);
					
					}

					if (!this.isCancelled()) {
						mSpecialAdapter.notifyDataSetChanged();
					}
				}
				checkAndCloseDialog();


			}
		}
	}

	@Override
	protected GetLocationListTaskPublish getNewListUpdateTask() {
		return new GetLocationListTaskPublish();
	}

	@Override
	public MenuType getMenuType() {
		return MenuType.location;
	}

	public class Init {
		public int layoutGeneralListlayout;
		public int generalListview;
		public int listitemLocation;
		public int locationListitemNameTextView;
		public int locationlistitemImageImageView;
		public int locationlistitemImageProgressbar;
		public Intent LocationListToLocationDetail;
	}
	
	public abstract Init getInit();
	
	private Init mInitCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mInitCache=getInit();
		setContentView(mInitCache.layoutGeneralListlayout);

		super.onCreate(savedInstanceState);

		setupViews();

		// setupViews must run first, because mSpecialAdapter is still null until it is built
		// there.
		initListActivity(mListArray, mSpecialAdapter,mInitCache.LocationListToLocationDetail);

		

	}

	private void setupViews() {
		mListView = (OwnListView) findViewById(mInitCache.generalListview);
		// The id array order is name text, image view, progress bar; mImageLoader is a field of
		// the parent class.
		mSpecialAdapter = new SpecialAdapterLocation(
				AbstractLocationListActivity.this,
				mListArray,
				mInitCache.listitemLocation, new int[] { mInitCache.locationListitemNameTextView,
						mInitCache.locationlistitemImageImageView,
						mInitCache.locationlistitemImageProgressbar },
				mImageLoader);
		mListView.setAdapter(mSpecialAdapter);
		mListView.setFastScrollEnabled(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The bound check skips clicks on positions past the end of the data; the item's
				// id goes to the parent's startDetailActivity.
				if (mListArray.size() > position) {
					startDetailActivity(mListArray.get(position).id);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView v, int s) {
				// firstPage is static, so clearing it on any scroll state change affects every
				// SpecialAdapterLocation; onResume sets it back to true.
				SpecialAdapterLocation.firstPage = false;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	@Override
	protected void onResume() {
		SpecialAdapterLocation.firstPage = true;
		mTracker.trackPageView("/LocationList");
		super.onResume();
	}

}
