/*
 * Detail screen for a single location, with its layout and view ids supplied by a subclass through
 * Init, which is read once and cached. onCreate shows the loading dialog and binds the views. It
 * then either asks a background task for the only stored location id, when the intent reports
 * exactly one item, or loads the location named by KEY_ID. Both paths meet in loadLocationDetail.
 * When the result arrives, the screen fills in the name, the HTML detail, the image, an address
 * line that opens navigation, a website link and an optional map link. Optional sections whose
 * layout id is 0 are left untouched.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.IntentHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.location.bl.GetLocationByIdTask;
import com.zalvivan.eventmanagercomponent.location.bl.GetSingleLocationIDTask;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

public abstract class AbstractLocationDetailActivity extends AbstractParentActivity {

	static Logger Log = new Logger(AbstractLocationDetailActivity.class);

	private TextView mName, mAddress, mWebsite, mShowMap;
	private OwnWebView mDetail;
	private ImageView mImage;
	private ProgressBar mProgressBar;

	private doLocationDetailTask mLocationTask = new doLocationDetailTask();
	private getSingleLocationIdTask mGetSingleLocationIdTask = new getSingleLocationIdTask();

	public class Init {
		public int layoutScreenLocationdetail,
				nameTextView,
				addressTextView, websiteTextView, showMapTextView, detailTextView,
				imageView,progressBar,
				imageLayout,detailLayout,
				weburlText,addressText,
				naviLayout,websiteLayout,mapLayout;
		public Intent toFullScreenImageViewer;
	}

	public abstract Init getInit();

	private Init mInitCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// getInit runs before setContentView and before super.onCreate, so a subclass must build
		// Init without relying on the content view; every later id lookup reads this cached
		// instance.
		mInitCache = getInit();
		setContentView(mInitCache.layoutScreenLocationdetail);
		checkAndRunDialog();

		
		// initLayout comes after super.onCreate because it animates mBackgroundLayout, a field
		// that belongs to the parent class.
		super.onCreate(savedInstanceState);

		initLayout();
		// With no extras at all, nothing is requested and the dialog opened above stays up.
		if (getIntent().getExtras() != null) {
			int count = getIntent().getExtras().getInt("item_count_in_db", 0);
			// item_count_in_db defaults to 0, so only an explicit count of exactly 1 takes the
			// id-lookup path; any other count uses KEY_ID, which defaults to 0 and is then
			// rejected by loadLocationDetail.
			if (count == 1) {
				// Ha csak 1 item van, nem kerek idt,
				// csak majd visszaadja az egyetlen idt
				if (mGetSingleLocationIdTask.getStatus().compareTo(
						AsyncTask.Status.RUNNING) != 0) {
					// csak akkor kerjuk le, ha az elozo mar lefutott
					mGetSingleLocationIdTask = new getSingleLocationIdTask();
					mGetSingleLocationIdTask.execute();
				}
			} else {
				loadLocationDetail(getIntent().getIntExtra("KEY_ID", 0));
			}
		}
	}

	/**
	 * Loads location detail by id
	 * 
	 * @param id
	 *            of location
	 */
	void loadLocationDetail(int id) {
		// While an earlier detail task is still RUNNING, the call is dropped and its id is
		// discarded; otherwise a fresh task replaces the finished or pending one.
		if (mLocationTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			// csak akkor kerjuk le, ha az elozo mar lefutott
			mLocationTask = new doLocationDetailTask();
			Log.d("Location id" + id);
			// Ids of zero or below are only logged and close the loading dialog; the fresh task is
			// never executed.
			if( id > 0 ) {
				mLocationTask.execute(id);
			} else {
				checkAndCloseDialog();
			}
		}
	}
	@Override
	public MenuType getMenuType() {
		return MenuType.location;
	}

	/**
	 * Fills the views on the UI thread once GetLocationByIdTask's background load finishes; ex and
	 * isExceptionExist come from that parent task.
	 */
	private class doLocationDetailTask extends GetLocationByIdTask {

		@Override
		protected void onPostExecute(final Location location) {
			Log.d("doLocationDetailTask finished!");

			// On error only the error message is shown and no view is touched; both this branch
			// and a null location still reach checkAndCloseDialog below.
			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractLocationDetailActivity.this, ex,
						Config.errorTexts);
			} else if (location != null) {

				// fill views with location details
				mName.setText(location.name);
				Log.d("" + location.name);

				if (location.detail != null && !location.detail.equals("")) {
					mDetail.loadDataWithBaseURL(null,
							HtmlHelper.urlToValidHtml(location.detail),
							"text/html", "utf-8", null);
					// A detailLayout id of 0 means the subclass has no detail section, so there is
					// nothing to show or hide.
					if (mInitCache.detailLayout != 0) {
						LinearLayout detailLinLayout = (LinearLayout) AbstractLocationDetailActivity.this
								.findViewById(mInitCache.detailLayout);
						detailLinLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (mInitCache.detailLayout != 0) {
						LinearLayout detailLinLayout = (LinearLayout) AbstractLocationDetailActivity.this
								.findViewById(mInitCache.detailLayout);
						detailLinLayout.setVisibility(View.GONE);
					}
				}

				// Without an image URL the app icon from Config.APP_ICON is shown instead;
				// otherwise enlargeImage loads it, using mProgressBar for progress.
				if (!TextUtils.isEmpty(location.image)) {
					enlargeImage(mImage, mProgressBar, location.image);
				} else {
					mImage.setImageDrawable(ContextProvider.getContext()
							.getResources().getDrawable(Config.APP_ICON));
				}

				// set address
				StringBuilder sb = new StringBuilder();

				if (location.country != null && location.country.length() > 0) {
					sb.append(location.country);
				}

				if (location.zipCode > 0) {
					if (sb.length() > 0)
						sb.append(", ");
					sb.append(location.zipCode);
				}

				if (location.city != null && location.city.length() > 0) {
					if (sb.length() > 0)
						sb.append(", ");
					sb.append(location.city);
				}

				if (location.address != null && location.address.length() > 0) {
					if (sb.length() > 0)
						sb.append(", ");
					sb.append(location.address);
				}

				// An empty address hides the navigation section and leaves mAddress without a new
				// click listener.
				if (sb.length() > 0) {
					if (mInitCache.naviLayout != 0) {
						LinearLayout naviLinLayout = (LinearLayout) AbstractLocationDetailActivity.this
								.findViewById(mInitCache.naviLayout);
						naviLinLayout.setVisibility(View.VISIBLE);
					}
					mAddress.setText(sb);
					mAddress.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The query is read from the view at click time, so it is the joined
							// address text set above.
							String uri = "geo:0,0?q=" + mAddress.getText();
							IntentHelper.doNavigation(uri,
									AbstractLocationDetailActivity.this);
						}
					});
				} else {
					if (mInitCache.naviLayout != 0) {
						LinearLayout naviLinLayout = (LinearLayout) AbstractLocationDetailActivity.this
								.findViewById(mInitCache.naviLayout);
						naviLinLayout.setVisibility(View.GONE);
					}
				}

				if (location.website != null && !location.website.equals("")) {
					mWebsite.setText(location.website);
					mWebsite.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The listener captures the final location parameter, so it opens the
							// website of the location that was loaded most recently.
							IntentHelper.doWeb(location.website,
									AbstractLocationDetailActivity.this);
						}
					});
					if (mInitCache.websiteLayout != 0) {
						LinearLayout websiteLinLayout = (LinearLayout) AbstractLocationDetailActivity.this
								.findViewById(mInitCache.websiteLayout);
						websiteLinLayout.setVisibility(View.VISIBLE);
					}

				} else {
					if (mInitCache.websiteLayout != 0) {
						LinearLayout websiteLinLayout = (LinearLayout) AbstractLocationDetailActivity.this
								.findViewById(mInitCache.websiteLayout);
						websiteLinLayout.setVisibility(View.GONE);
					}
				}

				// The map section is shown only when there is a map URL and the subclass supplied
				// a mapLayout id; otherwise this code leaves its visibility as it is.
				if (!TextUtils.isEmpty(location.CustomMapUrl)
						&& mInitCache.mapLayout != 0) {
					LinearLayout mapLayout = (LinearLayout) AbstractLocationDetailActivity.this
							.findViewById(mInitCache.mapLayout);
					mapLayout.setVisibility(View.VISIBLE);
					mapLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The same Intent object from Init is reused on every click, and its
							// MAP_URL extra is overwritten each time.
							Intent intent = mInitCache.toFullScreenImageViewer;
							intent.putExtra("MAP_URL",
									location.CustomMapUrl);
							startActivity(intent);
						}
					});
				}
			}
			// Reached after the error branch, the success branch and a null location alike, so the
			// loading dialog is closed in all three cases.
			checkAndCloseDialog();
		}
	}

	/**
	 * Each Init id read here must resolve to a view of the matching type in the layout, because
	 * the result is cast and used straight away.
	 */
	private void initLayout() {
		
		
		mName = (TextView) findViewById(mInitCache.nameTextView);
		mName.setTextColor(Config.mainTextColor);
		
		mDetail = (OwnWebView) findViewById(mInitCache.detailTextView);
		mDetail.setBackgroundColor(Color.TRANSPARENT);
		// The detail web view gets a transparent background so the activity background shows
		// through behind the HTML.
		mDetail.setEnableBrowserFeatures(this,false);
		
		mWebsite = (TextView) findViewById(mInitCache.websiteTextView);
		mWebsite.setTextColor(Config.altTextColor);
		
		mAddress = (TextView) findViewById(mInitCache.addressTextView);
		mAddress.setTextColor(Config.altTextColor);
		
		mImage = (ImageView) findViewById(mInitCache.imageView);
		mShowMap = (TextView) findViewById(mInitCache.showMapTextView);
		mShowMap.setTextColor(Config.mainTextColor);
		
		mProgressBar = (ProgressBar) findViewById(mInitCache.progressBar);
		
		AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout,
				ContextProvider.getContext());
		
		TextView addressLabel=(TextView)findViewById(mInitCache.addressText);
		addressLabel.setTextColor(Config.mainTextColor);
		
		TextView weburlLabel=(TextView)findViewById(mInitCache.weburlText);
		weburlLabel.setTextColor(Config.mainTextColor);

	}

	/**
	 * On success it hands the id to loadLocationDetail, which still applies its own RUNNING guard
	 * and its id > 0 check. On error it closes the dialog here, because no detail task will follow
	 * to close it.
	 */
	private class getSingleLocationIdTask extends GetSingleLocationIDTask {

		@Override
		protected void onPostExecute(Integer id) {
			Log.d("getSingleLocationIdTask finished!");
			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractLocationDetailActivity.this, ex,
						Config.errorTexts);
				checkAndCloseDialog();
			} else if (id != null) {
				loadLocationDetail(id);
			}
		}
	}

	@Override
	protected void onResume() {
		// Records the "/LocationDetail" page view with the parent's mTracker before the parent's
		// onResume runs.
		mTracker.trackPageView("/LocationDetail");
		super.onResume();
	}
}
