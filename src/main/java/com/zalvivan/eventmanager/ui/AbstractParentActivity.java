/*
 * Base activity that builds the screen parts every subclass shares: background, header buttons and
 * title, rotating ad banner, loading dialog and analytics session. onCreate reads the subclass's
 * menu type first, because setBackground and setHeader both branch on it; a null type means the
 * home screen. The subclass must set a content view holding the Config view ids before calling
 * super.onCreate, since every view is found by findViewById in there. Backgrounds, the image
 * loader and the banner index are static, so they are loaded once and shared across screens.
 * isInFront is true from construction and onResume until onPause, and the dialog helpers act only
 * while it is true.
 */
package com.zalvivan.eventmanager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.corelibrary.dialog.FullScreenImageViewDialog;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ServerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bc.db.ConfigDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.GetBannerTask;
import com.zalvivan.eventmanager.supportlibrary.bo.AdBanner;
import com.zalvivan.eventmanager.supportlibrary.bo.Gradient;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanager.supportlibrary.util.IntentHelper;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Parent Activity for all Activity. 
 */
public abstract class AbstractParentActivity extends Activity {
	static Logger Log = new Logger(AbstractParentActivity.class);

	// back img drawables
	private static Drawable background;
	/**
	 * Both are cached for the whole process; setBackground uses homeBackground when the menu type
	 * is null and background otherwise, and falls back to a resource while either is still null.
	 */
	private static Drawable homeBackground;

	// Gui Header
	protected ImageButton mFavoritButton;
	protected ImageButton mSearchButton;
	protected ImageButton mShareButton;
	protected ImageButton mSyncDialogButton;
	protected ImageButton mMyEventSettingsButton;
	protected ImageView mBanner;

	protected LinearLayout mFavoriteSeparator;
	protected LinearLayout mSearchSeparator;
	protected LinearLayout mShareSeparator;
	protected LinearLayout mSyncSeparator;
	protected LinearLayout mMyEventSettingsSeparator;

	// Gui Base
	protected LinearLayout mBackgroundLayout;
	protected TextView mPageHeaderTextView;
	protected ProgressDialog mDialog;

	// Modules
	protected PreferencesConnector pc;

	// Image loading
	protected static ImageLoader mImageLoader;

	protected GoogleAnalyticsTracker mTracker;
	// Type of Activity (e.g.Event, Actor, Sponsor, etc.) contain Name, image etc.
	private MenuType mMenuType;

	/**
	 * Starts true so that a dialog requested during onCreate, before the first onResume, can still
	 * be shown.
	 */
	protected boolean isInFront = true;

	// Banner variables
	protected GetAdBanner mGetAdBanner = new GetAdBanner();
	/**
	 * Index into Config.banners.data shared by all screens, so the rotation carries on from one
	 * screen to the next; -1 means no banner has been shown yet, which the banner click handler
	 * checks.
	 */
	private static int currBanner = -1;
	private ImageView mHomeButton;
	/* 
	 * Lifecycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//load the background drawables if not loaded yet
		setBackgroundsDrawable(false);
		// Must run before setBackground and setHeader, which both read mMenuType.
		mMenuType = getMenuType();
		mTracker = GoogleAnalyticsTracker.getInstance();
		// The configured analytics id is used only outside dev mode with analytics enabled; in
		// every other case the session starts with a fixed id.
		if (!Config.IS_DEVMODE && (Config.ANALYTICS_ENABLED)) {
			mTracker.startNewSession(ContextProvider.getContext().getString(Config.ANALYTICS_ID), this);
		} else {
			mTracker.startNewSession("000000", this);
		}
		
		//setting Background first...
		setBackground();
		
		setHeader();
		
		// Created once with the application context and kept in a static field, so all screens
		// share one cache; onPause clears its memory cache.
		if (AbstractParentActivity.mImageLoader == null) {
			AbstractParentActivity.mImageLoader = new ImageLoader(getApplicationContext(),Config.APP_ICON,Config.errorTexts);
		}
		
		// Any subclass layout must contain this view, or the listener call below fails.
		mBanner = (ImageView) this.findViewById(Config.bannerImageView);
		
		mBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currBanner is static and is only set by showBanner; before a banner has been
				// shown there is nothing to open.
				if (Config.banners != null && currBanner >= 0) {
					IntentHelper.doWeb(Config.banners.data.get(currBanner).url, AbstractParentActivity.this);
				}
			}
		});

	};
	
    @SuppressLint("NewApi")
	protected void setBackground() {
    	mBackgroundLayout = (LinearLayout) this.findViewById(Config.layoutBackgroundLayout);
		if (mMenuType == null) { //exception! home screen
			
			if (homeBackground != null){
				// setBackground exists only from Jelly Bean on, so older API levels take the
				// deprecated call; the SuppressLint on this method covers the newer branch.
				if (Config.API_LEVEL < Build.VERSION_CODES.JELLY_BEAN) {
					mBackgroundLayout.setBackgroundDrawable(homeBackground);
				} else {
					mBackgroundLayout.setBackground(homeBackground);
				}
			}else{
				mBackgroundLayout.setBackgroundResource(Config.mainbackgroundDrawable);
			}
		} else {
			
			if (background != null){
				if (Config.API_LEVEL < Build.VERSION_CODES.JELLY_BEAN) {
					mBackgroundLayout.setBackgroundDrawable(background);
				} else {
					mBackgroundLayout.setBackground(background);
				}
			}else{
				mBackgroundLayout.setBackgroundResource(Config.backgroundDrawable);
			}
		
		}
		
    }
    //if photo is loaded here, it is useless to load it every time when back to Event list or Home screen
    public static void setBackgroundsDrawable(boolean isUpdate){
    
	    // isUpdate forces a reload even when a drawable is cached. The preference value is a file
	    // path, and Drawable.createFromPath returns null when that file can't be decoded, which
	    // leaves setBackground to use the resource.
	    if (background == null || isUpdate){
	    	
			String url = PreferencesConnector.getInstance().getBackgroundImageUrl();
	    	
	    	if (!TextUtils.isEmpty(url)) {
	    		background = Drawable.createFromPath(url);
	    	}
	    	else {
				background = ContextProvider.getContext().getResources().getDrawable(Config.backgroundDrawable);
	    	}
	    }
	    
	    if (homeBackground == null || isUpdate){
	    	
			String url = PreferencesConnector.getInstance().getHomeBackgroundImageUrl();
	    	
	    	if (!TextUtils.isEmpty(url)) {
	    		homeBackground = Drawable.createFromPath(url);
	    	}
	    	else {
				homeBackground = ContextProvider.getContext().getResources().getDrawable(Config.mainbackgroundDrawable);
	    	}
	    	
	    }
	    
    }

    /**
	 * This function sets header.
	 */
    private void setHeader()
    {
    	//page text
		mPageHeaderTextView = (TextView) this.findViewById(Config.pageText);
		// With a dark shadow the text gets a shadow offset by 2,2 with radius 2; otherwise a
		// centred shadow with radius 5.
		mPageHeaderTextView.setTextColor(Config.mainTextColor);
		if (Config.isDarkShadow) {
			mPageHeaderTextView.setShadowLayer(2, 2, 2, Config.shadowColor);
		} else {
			mPageHeaderTextView.setShadowLayer(5, 0, 0, Config.shadowColor);
		}
		
		mHomeButton = (ImageView)this.findViewById(Config.homeButton);
		
		//search
		mSearchButton = (ImageButton) this.findViewById(Config.searchButton);
		mSearchSeparator = (LinearLayout)this.findViewById(Config.searchSeparator);
		
		//favorite
		mFavoritButton = (ImageButton) this.findViewById(Config.favoriteButton);
		mFavoriteSeparator = (LinearLayout) this.findViewById(Config.favoriteSeparator);
		
		//share
		mShareButton = (ImageButton) this.findViewById(Config.shareButton);
		mShareSeparator = (LinearLayout) this.findViewById(Config.shareSeparator);
		
		//sync
		mSyncDialogButton = (ImageButton) this.findViewById(Config.syncButton);
		mSyncSeparator = (LinearLayout) this.findViewById(Config.syncSeparator);
		
		//myevent
		mMyEventSettingsButton = (ImageButton) this.findViewById(Config.myEventSettingsButton);
		mMyEventSettingsSeparator = (LinearLayout) this.findViewById(Config.myEventSettingsSeparator);
				
		// The share separator starts hidden on every screen; only the event-detail branch below
		// can make it visible again.
		mShareSeparator.setVisibility(View.GONE);
		
		// The home screen has no title or home button, and it is the only screen here where the
		// sync button is shown.
		if(mMenuType == null)//Home Screen
		{
			mPageHeaderTextView.setVisibility(View.GONE);
			mHomeButton.setVisibility(View.GONE);
			LinearLayout lmargin = (LinearLayout) this.findViewById(Config.homeSeparator);
			lmargin.setVisibility(View.GONE);

			mSyncDialogButton.setVisibility(View.VISIBLE);
			mSyncSeparator.setVisibility(View.VISIBLE);
		}
		else	//Not Home Screen
		{
			mShareButton.setVisibility(View.GONE);
			
			mSyncDialogButton.setVisibility(View.GONE);
			mSyncSeparator.setVisibility(View.GONE);
			
			mHomeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Config.HeaderToMain is one shared Intent whose flags are set again on each
					// click. NEW_TASK lets the start go through ContextProvider's context rather
					// than this activity, and CLEAR_TOP drops the activities stacked above an
					// existing main screen.
					Intent intent = Config.HeaderToMain;
	
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ContextProvider.getContext().startActivity(intent);
				}
			});
		
			// Each menu type gets its title from Config, except custom, whose title comes from the
			// "menu_name" intent extra.
			switch (mMenuType) {
				case event:
					mPageHeaderTextView.setText(Config.MENUStringEvent);
					break;
				case actor:
					mPageHeaderTextView.setText(Config.MENUStringActor);
					break;
				case sponsor:
					mPageHeaderTextView.setText(Config.MENUStringSponsor);
					break;
				case music:
					mPageHeaderTextView.setText(Config.MENUStringMusic);
					break;
				case video:
					mPageHeaderTextView.setText(Config.MENUStringVideo);
					break;
				case photo:
					mPageHeaderTextView.setText(Config.MENUStringPhoto);
					break;
				case location:
					mPageHeaderTextView.setText(Config.MENUStringLocation);
					break;
				case social:
					mPageHeaderTextView.setText(Config.MENUStringSocial);
					break;	
				case news:
					mPageHeaderTextView.setText(Config.MENUStringNews);
					break;	
				case security:
					mPageHeaderTextView.setText(Config.MENUStringSecurity);
					break;	
				case myevent:
					mPageHeaderTextView.setText(Config.MENUStringMyEvent);
					break;
				case info:
					mPageHeaderTextView.setText(Config.MENUStringInfo);
					break;
				case custom:
					mPageHeaderTextView.setText(getIntent().getStringExtra("menu_name"));
					break;
				case settings:
					mPageHeaderTextView.setText(Config.MENUStringSettings);
					break;
				case search:
					mPageHeaderTextView.setText(Config.MENUStringSearch);
					break;
				case share:
					mPageHeaderTextView.setText(Config.MENUStringShare);
					break;
				case feedback:
					mPageHeaderTextView.setText(Config.MENUStringFeedback);
					break;
			}
		
		}
		
		// The search screen hides its own search button and separator; every other screen sends
		// the button to the search screen with the same flags as the home button.
		if (mMenuType != MenuType.search) {
			
			
			mSearchButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = Config.HeaderToSearch;

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ContextProvider.getContext().startActivity(intent);
				}
			});
		} else {
			mSearchButton.setVisibility(View.GONE);
			mSearchSeparator.setVisibility(View.GONE);
		}
		
		// Event detail screens replace the title with the favorite and share buttons, each
		// controlled by its own Config flag; all other screens hide favorite.
		if (this instanceof AbstractEventDetailActivity) {
			mPageHeaderTextView.setVisibility(View.GONE);
			if (Config.FAVORITE_ENABLED) {
				mFavoritButton.setVisibility(View.VISIBLE);
				mFavoriteSeparator.setVisibility(View.VISIBLE);
			} else {
				mFavoritButton.setVisibility(View.GONE);
				mFavoriteSeparator.setVisibility(View.GONE);
			}
			
			if (Config.EVENT_SHARE_ENABLED) {
				mShareButton.setVisibility(View.VISIBLE);
				mShareSeparator.setVisibility(View.VISIBLE);
			} else {
				mShareButton.setVisibility(View.GONE);
				mShareSeparator.setVisibility(View.GONE);
			}
			
		} else {
			mFavoritButton.setVisibility(View.GONE);
			mFavoriteSeparator.setVisibility(View.GONE);
		}
		
		// The settings button is shown only on the my-event list screen.
		if (this instanceof AbstractMyEventListActivity) {
			mMyEventSettingsButton.setVisibility(View.VISIBLE);
			mMyEventSettingsSeparator.setVisibility(View.VISIBLE);
		} else {
			mMyEventSettingsButton.setVisibility(View.GONE);
			mMyEventSettingsSeparator.setVisibility(View.GONE);
		}
    }
    
    /**
     * Sets Dynamic background
     */
    @SuppressLint("NewApi")
	private void setBackgroundSkin(){
    	Log.d("Setting background color");
    	pc= PreferencesConnector.getInstance();
    	
    	Gradient grad = pc.getBackgroundSkin();
    	
    	int[] colors = new int[] { grad.colorOne, grad.colorTwo, grad.colorThree };
		GradientDrawable g=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		
	      switch(grad.angle){
	      	case 0:				//BT - bottom to top
	      		g=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	      		break;
	      	case 1:				//BL - bottom left to top right
	      		g=new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
	      		break;
	      	case 2:				//BR - bottom right to top left
	      		g=new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
	      		break;
	      	case 3:				//LR - left to right
	      		g=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
	      		break;
	      	case 4:				//RL - right to left
	      		g=new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
	      		break;
	      	case 5:				//TL - top left to bottom right
	      		g=new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
	      		break;
	      	case 6:				//TB - top to bottom
	      		g=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	      		break;
	      	case 7:				//TR - top right to bottom left
	      		g=new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
	      		break;
	      	default: Log.d("AbstractParentActivity: Unknown value in setBackgroundSkin method's switch-case!");
	      	break;
	      }
		if (Config.API_LEVEL < Build.VERSION_CODES.JELLY_BEAN) {
			mBackgroundLayout.setBackgroundDrawable(g);
		} else{
			mBackgroundLayout.setBackground(g);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This turns the dialog helpers back on after onPause turned them off.
		isInFront = true;
		
		mTracker.dispatch();

		// This runs on every resume, so each return to a screen moves the banner on by one.
		setupBanners();
	}

	private void setupBanners() {
		// Config.banners is static and stays filled once a download succeeds, so later screens
		// only rotate through it. Either way, nothing happens unless the synced preferences say
		// banners are on.
		if (Config.banners != null) {

			if (SyncDataPreferences.getInstance().getHasBanner()) {

				showBanner();
			}
		} else {
			// The banner flag in the database is read and the connector closed before any download
			// starts, and a download needs both this flag and the preference.
			ConfigDbConnector programDbConnector = ConfigDbConnector.open();
			boolean isBanners = programDbConnector.isBanners();
			programDbConnector.close();
			
			if (SyncDataPreferences.getInstance().getHasBanner() && isBanners) {
				// no banner data loaded yet, start downloading it
				getAdBannerTaskStart();
			}
		}
	}

	public void showBanner() {

		// Config.banners must hold at least one entry; GetAdBanner calls this only when its result
		// is not empty. Example with three banners: the index goes -1, 0, 1, 2, 0 over successive
		// calls.
		currBanner = getNextBannerID();

		mImageLoader.DisplayImage(Config.banners.data.get(currBanner).imageUrl, mBanner, null, 80, false, false);
	}

	/*
	 * Dialog
	 */

	/**
	 * Function to check if app is running and show dialog if needed.
	 */
	public void checkAndRunDialog() {
		Log.d("Showing loading dialog...");
		// The dialog is created once and then reused. ProgressDialog.show already displays it, so
		// the first call shows it even if isInFront is false.
		if (mDialog == null) {
			mDialog = ProgressDialog.show(this, getText(Config.APP_NAME),
					getText(Config.loading));
			mDialog.setCancelable(true);
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent arg2) {
					// Disable Search button
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						// Returning true consumes the search key while loading, so it can't
						// trigger the search navigation in onKeyUp.
						return true;
					} else {
						return false;
					}
				}
			});
		}

		// Later calls show the dialog again only when it is hidden and the screen is in front; a
		// BadTokenException or any other failure when the window is gone is logged and dropped.
		if (!mDialog.isShowing()) {
			try {
				if (isInFront) {
					mDialog.show();
				}
			} catch (WindowManager.BadTokenException e) {
				Log.d("Activity not running!");
			} catch (Exception e) {
				Log.d("Activity not running!");
			}
		}
	}

	/**
	 * Function to check if app is running and dismiss dialog.
	 */
	public void checkAndCloseDialog() {
		Log.d("Closing loading dialog...");
		try {
			// Once onPause has run, isInFront is false and the dialog is left as it is, not
			// dismissed.
			if (mDialog != null && mDialog.isShowing() && isInFront) {
				mDialog.dismiss();
			}
		} catch (WindowManager.BadTokenException e) {
			Log.d("Activity not running!");
		} catch (Exception e) {
			Log.d("Activity not running!");
		}

	}
	
	/**
	 * The banner is collapsed to height 0 rather than set GONE, and restored with WRAP_CONTENT.
	 * The cast requires the banner's parent to be a LinearLayout.
	 */
	protected void setBanner(boolean isON) {
		
		if (isON) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
			
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			mBanner.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBanner.getLayoutParams();

			lp.height = 0;

			mBanner.setLayoutParams(lp);
		}
	}

	/**
	 * Sets the window pixel format to RGBA_8888.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	private int getNextBannerID() {
		// The index wraps to 0 at or past the last index, which also recovers if the list has
		// become shorter. With one banner, size-1 is 0: from -1 the test fails and the index goes
		// to 0, and from 0 it resets to 0.
		if (currBanner >= Config.banners.data.size()-1) {
			currBanner = 0;
		} else {
			currBanner++;
		}
		return currBanner;
	}
	
	private class GetAdBanner extends GetBannerTask {
		@Override
		protected void onPostExecute(AdBanner result) {
			// A non-empty result is stored in Config.banners before showBanner, because showBanner
			// reads from there; an empty or null result collapses the banner.
			if (result != null) {
				//Show banner
				if (result.data.size() > 0) {
					setBanner(true);
					Config.banners = result;
					showBanner();
				} else {
					setBanner(false);
				}
				
			} else {
				//hide banner
				setBanner(false);
			}

		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware search key opens the search screen from every screen but search itself,
		// which falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH){
			if (mMenuType != MenuType.search) {
				Intent intent = Config.HeaderToSearch ;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ContextProvider.getContext().startActivity(intent);			
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 *  Clears the image loader's memory cache.
	 */
	@Override
	protected void onPause() {
		// isInFront is cleared first, so dialog calls made from here on do nothing. Clearing the
		// loader's memory drops cached bitmaps for every screen, because the loader is shared.
		isInFront = false;

		super.onPause();
		mImageLoader.memoryClear();
	}

	protected void getAdBannerTaskStart() {
		// An AsyncTask instance can be executed only once, so each start makes a new one. A start
		// is skipped while one is running or after banners have been loaded.
		if (mGetAdBanner.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0 && Config.banners == null) {
			mGetAdBanner = new GetAdBanner();
			mGetAdBanner.execute();
		}
	}

	/**
	 * Loads the image and makes the thumbnail enlargeable.
	 */
	protected void enlargeImage(final ImageView imageView, ProgressBar progressBar, final String url) {
		
	  	 // The thumbnail is loaded at size 350, the same size later passed to getBitmap for the
	  	 // full-screen view.
	  	 mImageLoader.DisplayImage(url, imageView, progressBar, 350, true, false);
	  	 
		 imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View viewEvent) {
					//only show fullscreen if the photo has already been downloaded
			        if (mImageLoader.isImageDownloaded(url))
			        {
						// A tap does nothing until the loader reports the image downloaded; if the
						// bitmap then fails with a connection or server error, no dialog is shown.
						try {
			        		FullScreenImageViewDialog fullScreenDialog = new FullScreenImageViewDialog(AbstractParentActivity.this,imageView, FullScreenImageViewDialog.ImageDialogStyle.NO_TITLEBAR);

			        		fullScreenDialog.setImageBitmap(mImageLoader.getBitmap(url, 350));
			        		fullScreenDialog.setAnimationDuration(300);
			        		fullScreenDialog.setAnimateBackground(false);
			        		fullScreenDialog.show();
			        		
		        		//the bitmap could not be loaded, nothing is shown
						} catch (ConnectionException e) {
							return;
						} catch (ServerException e) {
							return;
						}
					}
				}
			});  
	}
	
	/*
	 * Abstract methods
	 */
	
	public abstract MenuType getMenuType();

}
