/*
 * Shows one sponsor's details: name, image, HTML description, and email, phone and website values
 * that hand themselves to IntentHelper when tapped. The sponsor id comes from the intent extra
 * KEY_ID. processIntent starts a GetSponsorDetailTask for it on create and again on each new
 * intent, and the task's onPostExecute either fills the views or reports the error. Subclasses
 * supply the layout and view ids through getInit, which is read before setContentView.
 * checkAndRunDialog in onCreate is paired with checkAndCloseDialog at the end of the task.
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
import com.zalvivan.eventmanagercomponent.sponsor.bl.GetSponsorDetailTask;
import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

public abstract class AbstractSponsorDetailActivity extends AbstractParentActivity {
	static Logger Log = new Logger(AbstractSponsorDetailActivity.class);

	/**
	 * Created up front so processIntent can read its status on the first call; a never-run task is
	 * PENDING, so that call replaces and executes it.
	 */
	private doSponsorDetailTask mSponsorTask = new doSponsorDetailTask();
	
	private Init mInitCache;
	
	private TextView mName;
	private OwnWebView mDetail;
	private TextView mEmail;
	private TextView mPhone;
	private TextView mWebsite;
	private ImageView mImage;
	private ProgressBar mProgressBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		mInitCache = getInit();
		
		setContentView(mInitCache.layoutScreenSponsordetail);
		
		checkAndRunDialog();
		
		super.onCreate(savedInstanceState);
		
		initLayout();
		
		processIntent();
	}
	
	@Override
	public MenuType getMenuType() {
		return MenuType.sponsor;
	}
	
	private void initLayout() {
		mName = (TextView) findViewById(mInitCache.nameTextView);
		mName.setTextColor(Config.mainTextColor);
		
		mDetail = (OwnWebView) findViewById(mInitCache.detailWebView);
		// A transparent background lets the activity background show through the web view.
		mDetail.setBackgroundColor(Color.TRANSPARENT);

		mDetail.setEnableBrowserFeatures(this, false);
		
		mWebsite = (TextView) findViewById(mInitCache.detailURLTextView);
		mWebsite.setTextColor(Config.altTextColor);

		mEmail = (TextView) findViewById(mInitCache.emailTextView);
		mEmail.setTextColor(Config.altTextColor);

		mPhone = (TextView) findViewById(mInitCache.phoneTextView);
		mPhone.setTextColor(Config.altTextColor);
		
		mImage = (ImageView) findViewById(mInitCache.imageImageview);
		mProgressBar = (ProgressBar) findViewById(mInitCache.progressbar);
		
		// mBackgroundLayout is inherited from the parent activity; it fades in as the screen is
		// built.
		AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout, ContextProvider.getContext());
		
		// The label views use the main text colour, while the value views above use the alternate
		// colour.
		TextView tvEmail		= (TextView) findViewById(mInitCache.emailText);
		tvEmail.setTextColor(Config.mainTextColor);
		
		TextView tvPhone		= (TextView) findViewById(mInitCache.phoneText);
		tvPhone.setTextColor(Config.mainTextColor);
		
		TextView tvUrl		= (TextView) findViewById(mInitCache.urlText);
		tvUrl.setTextColor(Config.mainTextColor);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("Sponsor: NewIntent");
		setIntent(intent);
		processIntent();
	}
	
	/**
	 * A missing extra gives 0, and only positive ids are fetched. For example, with KEY_ID absent
	 * the task is replaced but never run, so the views keep their current content. An intent that
	 * arrives while a load is running is not fetched.
	 */
	private void processIntent() {
		int ID = getIntent().getIntExtra("KEY_ID", 0);
		
		if (mSponsorTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			mSponsorTask = new doSponsorDetailTask();
			if (ID>0) {
				mSponsorTask.execute(ID);
			}
		}
	}
	@Override
	protected void onResume() {
		
		// mTracker comes from the parent activity; the page view is recorded before
		// super.onResume.
		mTracker.trackPageView("/SponsorDetail");
		
		super.onResume();
		int ID = getIntent().getIntExtra("KEY_ID", 0);
		Log.d("Sponsor ID: " + ID);
	}
	
	private class doSponsorDetailTask extends GetSponsorDetailTask {

		@Override
		protected void onPostExecute(Sponsor sponsor) {
			// On error, ErrorHelper reports ex with Config.errorTexts and no view is changed.
			if(isExceptionExist()){
				ErrorHelper.makeError(AbstractSponsorDetailActivity.this,ex,Config.errorTexts);
			}
			else{
				Log.d("doSponsorDetailTask finished!");
				// The click listeners below capture this final copy rather than the parameter.
				final Sponsor sponsorFinal = sponsor;
				// A null sponsor with no exception leaves every view as it was.
				if (sponsor != null) {
					mName.setText(sponsor.name);
					// With an image URL the parent's enlargeImage loads it alongside the progress
					// bar; without one the app icon is shown.
					if (!TextUtils.isEmpty(sponsor.image)) {
						enlargeImage(mImage,mProgressBar,sponsor.image);	
					} else {
						mImage.setImageDrawable(ContextProvider.getContext().getResources().getDrawable(Config.APP_ICON));
					}
					// Each optional section follows one rule: a non-empty value fills its view,
					// and for email, phone and website it also sets a click listener. The wrapping
					// layout is shown or hidden only when the subclass gave a nonzero id, so an id
					// of 0 leaves that layout untouched.
					if (sponsor.detail != null && !sponsor.detail.equals("")) {
						mDetail.loadDataWithBaseURL(null, HtmlHelper.urlToValidHtml(sponsor.detail), "text/html","utf-8", null);
						if (mInitCache.detailLayout != 0) {
							LinearLayout detailLinLayout = (LinearLayout) findViewById(mInitCache.detailLayout);
							detailLinLayout.setVisibility(View.VISIBLE);
						}
					} else if (mInitCache.detailLayout != 0) {
						LinearLayout detailLinLayout = (LinearLayout) findViewById(mInitCache.detailLayout);
						detailLinLayout.setVisibility(View.GONE);
					}
					if (sponsor.email != null && !sponsor.email.equals("")) {
						mEmail.setText(sponsor.email);
						mEmail.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentHelper.doMail(sponsorFinal.email, AbstractSponsorDetailActivity.this);
							}
						});
						if (mInitCache.emailLayout != 0) {
							LinearLayout emailLinLayout = (LinearLayout) findViewById(mInitCache.emailLayout);
							emailLinLayout.setVisibility(View.VISIBLE);
						}
					} else if (mInitCache.emailLayout != 0) {
						LinearLayout emailLinLayout = (LinearLayout) findViewById(mInitCache.emailLayout);
						emailLinLayout.setVisibility(View.GONE);
					}
					if (sponsor.phone != null && !sponsor.phone.equals("")) {
						mPhone.setText(sponsor.phone);
						mPhone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentHelper.doCall(sponsorFinal.phone, AbstractSponsorDetailActivity.this);
							}
						});
						if (mInitCache.phoneLayout != 0) {
							LinearLayout phoneLinLayout = (LinearLayout) findViewById(mInitCache.phoneLayout);
							phoneLinLayout.setVisibility(View.VISIBLE);
						}
					} else if (mInitCache.phoneLayout != 0) {
						LinearLayout phoneLinLayout = (LinearLayout) findViewById(mInitCache.phoneLayout);
						phoneLinLayout.setVisibility(View.GONE);
					}
					if (sponsor.website != null && !sponsor.website.equals("")) {
						mWebsite.setText(sponsor.website);
						mWebsite.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentHelper.doWeb(sponsorFinal.website, AbstractSponsorDetailActivity.this);
							}
						});
						if (mInitCache.websiteLayout != 0) {
							LinearLayout webLinLayout = (LinearLayout) findViewById(mInitCache.websiteLayout);
							webLinLayout.setVisibility(View.VISIBLE);
						}
					} else if (mInitCache.websiteLayout != 0) {
						LinearLayout webLinLayout = (LinearLayout) findViewById(mInitCache.websiteLayout);
						webLinLayout.setVisibility(View.GONE);
					}
					checkAndCloseDialog();
				} 
			}
			// Runs on every path, including the error and null-sponsor cases, so the dialog opened
			// in onCreate is closed after any result.
			checkAndCloseDialog();
		}

	}
	
	public abstract Init getInit();
	
	/**
	 * Every field is a resource id; the four section layout ids may be 0, which onPostExecute
	 * treats as having no such layout.
	 */
	public class Init {
		public int layoutScreenSponsordetail;
		public int emailLayout;
		public int phoneLayout;
		public int websiteLayout;
		public int detailLayout;
		public int imageLayout;
		
		
		public int nameTextView;
		public int emailText;
		public int phoneText;
		public int urlText;
		public int detailWebView;
		public int detailURLTextView;
		public int emailTextView;
		public int phoneTextView;
		public int imageImageview;
		public int progressbar;
	}

}
