/*
 * Shows one event's details, loaded by the id passed as "KEY_ID", and lets the user favorite and
 * share it; each subclass supplies its layout ids, texts, icons and target intents through
 * getInit. onCreate starts two chains: a favorite lookup that sets the favorite button, and a
 * menu-icon load whose completion then fetches the event. The event result fills the views and
 * builds the shared fields datetimeToPost, detailToPost, imageurlToPost and mEventLocation.
 * Sharing and the favorite reminder read those fields. Every background step is bracketed by
 * checkAndRunDialog and checkAndCloseDialog, which also disable and re-enable the favorite and
 * share buttons.
 */
package com.zalvivan.eventmanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.sociallibrary.bl.GetSocialNetworkUserNameTask;
import com.zalvivan.eventmanager.sociallibrary.bl.PublishMessageSocialNetworkTask;
import com.zalvivan.eventmanager.sociallibrary.bl.SocialNetwork;
import com.zalvivan.eventmanager.sociallibrary.bo.SocialPost;
import com.zalvivan.eventmanager.sociallibrary.bo.SocialPost.SocialType;
import com.zalvivan.eventmanager.sociallibrary.facebook.DialogError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FacebookError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FbDialog;
import com.zalvivan.eventmanager.sociallibrary.facebook.bl.FacebookNetwork;
import com.zalvivan.eventmanager.sociallibrary.facebook.bo.FacebookPost;
import com.zalvivan.eventmanager.sociallibrary.foursquare.Foursquare;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bl.FoursquareNetwork;
import com.zalvivan.eventmanager.sociallibrary.twitter.TwitterDialog;
import com.zalvivan.eventmanager.sociallibrary.twitter.bl.TwitterNetwork;
import com.zalvivan.eventmanager.sociallibrary.twitter.bo.TwitterPost;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.GetMenusTask;
import com.zalvivan.eventmanager.supportlibrary.bo.AlertDialogItem;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.imageloader.FileCache;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ProgressBarHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanager.supportlibrary.util.UIElements;
import com.zalvivan.eventmanager.supportlibrary.util.UIHelper;
import com.zalvivan.eventmanager.supportlibrary.util.notification.AlarmHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;
import com.zalvivan.eventmanagercomponent.event.bl.GetEventByIdTask;
import com.zalvivan.eventmanagercomponent.event.bo.Event;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.DeleteFavoriteTask;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.IsFavoriteTask;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.SaveFavoriteTask;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.Jsoup;

public abstract class AbstractEventDetailActivity extends AbstractParentActivity {
    static Logger Log = new Logger(AbstractEventDetailActivity.class);
    /*
     * layout elements
     */
    private TextView mName, mStartDate, mEndDate;
    private ImageView mImage, mLocationIcon, mActorIcon;
    private ProgressBar mImageProgressBar, mProgressBar;
    private OwnWebView mWebView;
    private LinearLayout mProgressLayout, mLocationLayout, mActorContener;
    private RelativeLayout mActorLayout;

    /*
     * facebook data
     */
    private FacebookNetwork mFacebookNetwork;
    /**
     * Result listener for the Facebook post dialog; assigned in onCreate only when Facebook is
     * enabled and handed to every postMessageDialog call.
     */
    private FbDialog.DialogListener facebookPostListener;

    /*
     * FourSquare data
     */
    private FoursquareNetwork mFoursquareNetwork;

    /*
     * Twitter data
     */
    private TwitterNetwork mTwitterNetwork;

    /*
     * Share dialogs
     */
    private AlertDialog mShareDialog;

    /*
     * Favorite data
     */
    private int mID;
    /**
     * Mirrors the stored favorite state; isFavorite sets it from storage, and the favorite button
     * flips it at once, before the save or delete task finishes.
     */
    private boolean mIsFavorite;


    /*
     * Notification data
     */
    private String mEventLocation = "";
    /**
     * mEventStartDate, mEventName and mEventStartCalendar stay null until getEvents delivers an
     * event, so the reminder code must check the calendar before using it.
     */
    private String mEventStartDate;
    private String mEventName;
    private Calendar mEventStartCalendar;
    private AlarmHelper mAlarmHelper = new AlarmHelper();

    /*
     * other data
     */
    private String datetimeToPost;
    /**
     * Both start as "" and are replaced only by non-empty values from the event, so share code can
     * test their length instead of null.
     */
    private String imageurlToPost = "";
    private String detailToPost = "";
    /*
     * tasks
     */
    private getEvents mGetEvents;
    private isFavorite mIsFavoriteTask;
    private deleteFavorite mDeleteFavorite;
    private saveFavorite mSaveFavorite;
    /**
     * Never-executed placeholder whose status is PENDING, so getStatus() can be checked without a
     * null test; each real post creates a new task before execute.
     */
    private publishPostTask mPostToTwitterTask = new publishPostTask(null);
    /**
     * Placeholders like mPostToTwitterTask: each login success replaces the matching one with a
     * task carrying its SocialType before executing it.
     */
    private getSocialNetworkUserNameTask mGetFacebookNetworkUserNameTask = new getSocialNetworkUserNameTask(
	    null);
    private getSocialNetworkUserNameTask mGetFourSquareNetworkUserNameTask = new getSocialNetworkUserNameTask(
	    null);
    private getSocialNetworkUserNameTask mGetTwitterNetworkUserNameTask = new getSocialNetworkUserNameTask(
	    null);

    /*
     * init
     */
    private InitIcons mInitIcons;
    /**
     * Filled by getInit as the first step of onCreate, because setContentView and every
     * findViewById below need its ids.
     */
    private Init mInitCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	mInitCache = getInit();

	setContentView(mInitCache.layoutScreenEventdetail);
	// setEnable checks each button for null, so this call can run before super.onCreate.
	checkAndRunDialog();

	super.onCreate(savedInstanceState);

	// Missing extra gives 0; the favorite and event tasks run only when the id is above 0.
	mID = getIntent().getIntExtra("KEY_ID", 0);

	if (Config.FAVORITE_ENABLED) {
	    if (mIsFavoriteTask == null
		    || mIsFavoriteTask.getStatus() != Status.RUNNING) {
		// The new task is stored even when mID is 0 and it is not executed.
		mIsFavoriteTask = new isFavorite();
		if (mID > 0) {
		    mIsFavoriteTask.execute(mID);
		}
	    }
	}

	// Must follow setContentView and precede InitIcons, whose result writes into the icon views
	// found here.
	initLayout();

	if (mInitIcons == null || mInitIcons.getStatus() != Status.RUNNING) {
	    mInitIcons = new InitIcons();
	    // Event loading is chained from InitIcons.onPostExecute, so the event is fetched only
	    // after the menu icons are set.
	    mInitIcons.execute();
	}

	if (Config.FACEBOOK_ENABLED) {
	    facebookPostListener = new FbDialog.DialogListener() {

		@Override
		public void onComplete(Bundle values) {
		    Log.d(values.toString());
		    // A success message appears only when the dialog returns values; an empty bundle shows
		    // nothing, and cancel only logs.
		    if (!values.isEmpty()) {
                if(isInFront){
                    ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFacebook,
                                                Config.socialshare_success, Config.errorTexts);
                }
			
		    }

		}

		@Override
		public void onFacebookError(FacebookError e) {
		    if(isInFront){
			ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFacebook,
		                Config.socialshare_failed, Config.errorTexts);
		    }
		}

		@Override
		public void onError(DialogError e) {
		    if(isInFront){
			ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFacebook,
		                Config.socialshare_failed, Config.errorTexts);
		    }
		}

		@Override
		public void onCancel() {
		    Log.d("Facebook share cancelled!");
		}

	    };

	    // Runs after a Facebook login; it marks the token valid and fetches the user name, and
	    // that task's onPostExecute then opens the post dialog, so a share chosen before login
	    // continues once login succeeds.
	    FacebookNetwork.FbAuthListener listener = new FacebookNetwork.FbAuthListener() {

		@Override
		public void onSuccess() {
		    Log.d("Facebook: SUCCESS");
		    mFacebookNetwork.VALID_TOKEN = true;
		    if (mFacebookNetwork.VALID_TOKEN && Config.FACEBOOK_ENABLED) {
			Log.d("Facebook logged in!");
			// A running fetch is left alone, so a second login callback does not start a second
			// post.
			if (mGetFacebookNetworkUserNameTask.getStatus() != Status.RUNNING) {
			    mGetFacebookNetworkUserNameTask = new getSocialNetworkUserNameTask(
				    SocialType.facebook);
			    checkAndRunDialog();
			    mGetFacebookNetworkUserNameTask
				    .execute(mFacebookNetwork);
			}
		    }

		}

		@Override
		public void onFail(String error) {
		    if(isInFront){
			// Errors from failed login, here and for Twitter and Foursquare, use entry 7 of
			// Config.errorTexts as the message.
			ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFacebook,
	                ContextProvider.getContext().getText(Config.errorTexts[7]).toString(), Config.errorTexts);
		        Log.d("Facebook Failed: " + error);
		    }
		    
		}
	    };

	    mFacebookNetwork = new FacebookNetwork(this, listener, isInFront,
		    Config.FACEBOOK_PERMSISSIONS, Config.FACEBOOK_APP_ID,
		    ContextProvider.getContext().getText(Config.loading).toString(),
		            ContextProvider.getContext().getResources().getDrawable(Config.crossDrawable));
	}
	if (Config.TWITTER_ENABLED) {
	    // Same login-then-fetch-then-share chain as Facebook; the Twitter user name task ends by
	    // starting a publishPostTask.
	    TwitterDialog.TwDialogListener mTwLoginDialogListener = new TwitterDialog.TwDialogListener() {

		@Override
		public void onComplete(String value) {
		    Log.d("Twitter: SUCCESS");
		    mTwitterNetwork.VALID_TOKEN = true;
		    if (mTwitterNetwork.VALID_TOKEN
			    && Config.TWITTER_ENABLED
			    && mGetTwitterNetworkUserNameTask.getStatus() != Status.RUNNING) {

			mGetTwitterNetworkUserNameTask = new getSocialNetworkUserNameTask(
				SocialType.twitter);
			checkAndRunDialog();
			mGetTwitterNetworkUserNameTask.execute(mTwitterNetwork);
		    }
		}

		@Override
		public void onError(String value) {
		    if(isInFront){
			ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialTwitter,
	                ContextProvider.getContext().getText(Config.errorTexts[7]).toString(), Config.errorTexts);
		    }
		    Log.d("Twitter Failed: " + value);
		}
	    };
	    mTwitterNetwork = new TwitterNetwork(this, mTwLoginDialogListener,
		    Config.twitter_CONSUMER_KEY,
		    Config.twitter_CONSUMER_SECRET, Config.TwitPic_API_KEY, Config.Twitter_CALLBACK_URL,
		    ContextProvider.getContext().getText(Config.loading).toString(), isInFront);
	}

	if (Config.FOURSQUARE_ENABLED) {
	    // Foursquare login success ends, through the user name task, by opening the venue list
	    // intent instead of posting.
	    Foursquare.FsqAuthListener listener = new Foursquare.FsqAuthListener() {

		@Override
		public void onSuccess() {
		    Log.d("Foursquare: SUCCESS");
		    mFoursquareNetwork.VALID_TOKEN = true;
		    if (mFoursquareNetwork.VALID_TOKEN && Config.FOURSQUARE_ENABLED
			    && mGetFourSquareNetworkUserNameTask.getStatus() != Status.RUNNING) {
			mGetFourSquareNetworkUserNameTask = new getSocialNetworkUserNameTask(
				SocialType.foursquare);
			checkAndRunDialog();
			mGetFourSquareNetworkUserNameTask
				.execute(mFoursquareNetwork);
		    }

		}

		@Override
		public void onFail(String error) {
		    if(isInFront){
		    ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFoursquare,
                    ContextProvider.getContext().getText(Config.errorTexts[7]).toString(), Config.errorTexts);
		    }
		    Log.d("Foursquare Failed: " + error);
		}
	    };

	    mFoursquareNetwork = new FoursquareNetwork(this, listener,
		    Config.foursquare_CLIENT_ID, Config.foursquare_CLIENT_SECRET, Config.FourSquare_CALLBACK_URL,
		    ContextProvider.getContext().getText(Config.loading).toString(), isInFront);
	}

    }

    @Override
    public MenuType getMenuType() {
	return MenuType.event;
    }

    

    /*
     * layout init
     */
    private void initLayout() {
	// Looks up each view through the ids in mInitCache and wires the favorite and share buttons,
	// which the parent class provides.
	mName = (TextView) findViewById(mInitCache.nameTextView);
	
	mStartDate = (TextView) findViewById(mInitCache.startDate);
	mStartDate.setTextColor(Config.altTextColor);
	
	mEndDate = (TextView) findViewById(mInitCache.endDate);
	mEndDate.setTextColor(Config.altTextColor);
	mImage = (ImageView) findViewById(mInitCache.imageView);
	mImageProgressBar = (ProgressBar) findViewById(mInitCache.imageprogressBar);
	// Kept hidden here; a non-empty event image hands it to enlargeImage later.
	mImageProgressBar.setVisibility(View.GONE);
	mWebView = (OwnWebView) findViewById(mInitCache.webView);
	mWebView.setBackgroundColor(Color.TRANSPARENT);

	AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout, ContextProvider.getContext());
	mProgressLayout = (LinearLayout) findViewById(mInitCache.progressBarLayout);
	mProgressBar = (ProgressBar) findViewById(mInitCache.progressBar);
	Drawable backgroundDrawable = UIElements.getCustomProgressBackground();
	mProgressBar.setProgressDrawable(backgroundDrawable);
	mLocationLayout = (LinearLayout) findViewById(mInitCache.locationsLayout);
	mLocationIcon = (ImageView) findViewById(mInitCache.locationIcon);

	mActorLayout = (RelativeLayout) findViewById(mInitCache.actorsLayout);
	mActorIcon = (ImageView) findViewById(mInitCache.actorIcon);
	mActorContener = (LinearLayout) findViewById(mInitCache.actorsContener);
	mActorContener.setBackgroundColor(Config.altTextTransparentColor);

	// The icon and mIsFavorite change immediately; a click while the matching task is still
	// running does nothing.
	mFavoritButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(final View v) {

		if (!mIsFavorite) {
		    if (mSaveFavorite == null
			    || mSaveFavorite.getStatus().compareTo(Status.RUNNING) != 0) {
			mSaveFavorite = new saveFavorite();
			mSaveFavorite.execute(mID);
			mFavoritButton.setImageResource(Config.favoriteButtonIconActive);
			mIsFavorite = true;
			// the event may not be loaded yet
			if (PreferencesConnector.getInstance()
				.getFavoritesNotification()
				&& mEventStartCalendar != null
				&& mEventStartCalendar.getTimeInMillis() > System
					.currentTimeMillis()) {
			    startNotification();
			}

		    }

		} else {
		    if (mDeleteFavorite == null
			    || mDeleteFavorite.getStatus()
				    .compareTo(Status.RUNNING) != 0) {
			mDeleteFavorite = new deleteFavorite();
			mDeleteFavorite.execute(mID);
			mFavoritButton.setImageResource(Config.favoriteButtonIcon);
			mIsFavorite = false;
			// Removing a favorite always cancels the reminder by mID, even if none was ever set.
			stopNotification();
		    }
		}

	    }
	});

	mShareButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(final View v) {
		// With no network enabled the dialog is skipped, which matches mShareDialog being built
		// only when at least one network is enabled, so show() never sees null.
		if (!Config.FACEBOOK_ENABLED && !Config.FOURSQUARE_ENABLED
			&& !Config.TWITTER_ENABLED) {
		    shareOnOther();
		} else {
		    mShareDialog.show();
		}
	    }
	});

	if (Config.FACEBOOK_ENABLED || Config.FOURSQUARE_ENABLED
		|| Config.TWITTER_ENABLED) {
	    createShareDialog();
	}
    }

    
 

    /*
     * Share dialog
     */
    private void createShareDialog() {
	// Item order fixes the index the click handler receives: 0 Facebook, 1 Twitter, 2 Foursquare,
	// 3 other.
	final AlertDialogItem[] items = {
		new AlertDialogItem(mInitCache.shareTexts[0], mInitCache.facebookIcon),
		new AlertDialogItem(mInitCache.shareTexts[1], mInitCache.twitterIcon),
		new AlertDialogItem(mInitCache.shareTexts[2], mInitCache.foursquareIcon),
		new AlertDialogItem(mInitCache.shareTexts[3], mInitCache.otherIcon)

	};

	ListAdapter adapter = new ArrayAdapter<AlertDialogItem>(this,
		android.R.layout.select_dialog_item, android.R.id.text1, items) {
	    @Override
	    public View getView(final int position, final View convertView,
		    final ViewGroup parent) {
		
		View v = super.getView(position, convertView, parent);
		TextView tv = (TextView) v.findViewById(android.R.id.text1);

		tv.setCompoundDrawablesWithIntrinsicBounds(
			items[position].icon, 0, 0, 0);

		// Converts 5 dp to pixels with rounding: density 2.0 gives 10.5, cast to 10; density 1.5
		// gives 8.0, so 8.
		int dp5 = (int) (5 * getResources()
			.getDisplayMetrics().density + 0.5f);
		tv.setCompoundDrawablePadding(dp5);

		return v;
	    }
	};

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(mInitCache.shareDialogTitle);
	builder.setIcon(mInitCache.shareDialogIcon);
	builder.setCancelable(true);

	builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// An index whose network is disabled skips its branch and falls to shareOnOther, so every
		// listed item does something.
		if (which == 0 && Config.FACEBOOK_ENABLED) {
		    // With a valid token it posts at once; without one it opens login, and the login
		    // listener resumes the share through the user name task.
		    if (mFacebookNetwork.VALID_TOKEN) {
			FacebookPost fp = new FacebookPost(mName.getText()
				.toString(), datetimeToPost, detailToPost,
				imageurlToPost, SocialType.facebook, Config.micrositeUrl);
			Log.d("Facebook post data: " + datetimeToPost + ", "
				+ mName.getText().toString() + ", "
				+ detailToPost + ", , " + imageurlToPost);
			mFacebookNetwork.postMessageDialog(
				AbstractEventDetailActivity.this, fp,
				facebookPostListener);
		    } else {
			mFacebookNetwork.showDialog(AbstractEventDetailActivity.this);
		    }
		} else if (which == 1 && Config.TWITTER_ENABLED) {
		    if (mTwitterNetwork.VALID_TOKEN) {
			Log.d("Already logged to Twitter!");
			// The tweet text is the event name, " | " and the date range; the image is the cached
			// file for imageurlToPost.
			TwitterPost tp = new TwitterPost(mName.getText()
				+ " | " + datetimeToPost, FileCache.getFileByUrl(imageurlToPost),
				SocialType.twitter);
			if (mPostToTwitterTask.getStatus() != Status.RUNNING) {
			    mPostToTwitterTask = new publishPostTask(tp);
			    checkAndRunDialog();
			    mPostToTwitterTask.execute(mTwitterNetwork);
			}
		    } else {
			mTwitterNetwork.showDialog(AbstractEventDetailActivity.this);
		    }
		} else if (which == 2 && Config.FOURSQUARE_ENABLED) {
		    // A valid Foursquare token goes straight to the venue list; the check-in result comes
		    // back through the static flags read in onResume.
		    if (mFoursquareNetwork.VALID_TOKEN) {
			Log.d("Already logged to FourSquare! Getting venue list...");
			startActivity(mInitCache.toVenueList);			
		    } else {
			Log.d("Foursquare login needed!");
			mFoursquareNetwork.showDialog(AbstractEventDetailActivity.this);
		    }
		} else {
		    shareOnOther();
		}
	    }
	});

	mShareDialog = builder.create();

    }

    /**
     * Builds an ACTION_SEND intent with the event name as subject and name, date range and detail
     * text as body, and opens the system chooser.
     */
    private void shareOnOther() {
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	// The image (its cached file) is attached only when the event had one; imageurlToPost stays
	// "" otherwise.
	if (imageurlToPost.length() > 0) {
	    Log.d("file://" + imageurlToPost);
	    shareIntent.putExtra(Intent.EXTRA_STREAM,
		    Uri.parse("file://" + FileCache.getFileByUrl(imageurlToPost).getAbsolutePath()));
	    shareIntent.setType("image/jpeg");
	} else {
	    shareIntent.setType("text/plain");
	}
	// If getEvents has not finished yet, the text fields still hold their defaults: empty name,
	// null date range and "" detail.
	shareIntent.putExtra(Intent.EXTRA_SUBJECT, mName.getText());
	shareIntent.putExtra(Intent.EXTRA_TEXT, mName.getText() + "\r\n"
		+ datetimeToPost + "\n" + detailToPost);
	startActivity(Intent.createChooser(shareIntent, Config.share));

    }

    
    /**
     * Disabling the favorite and share buttons while a task runs keeps a user from starting a
     * second save, delete or post on top of it.
     */
    @Override
    public void checkAndRunDialog() {
	setEnable(false);
	super.checkAndRunDialog();
    }

    @Override
    public void checkAndCloseDialog() {
	setEnable(true);
	super.checkAndCloseDialog();
    }

    /**
     * Either button may still be null when this runs, so each is checked first.
     */
    private void setEnable(boolean enable) {
	if (mFavoritButton != null) {
	    mFavoritButton.setEnabled(enable);
	}
	if (mShareButton != null) {
	    mShareButton.setEnabled(enable);
	}
    }

    /**
     * The alarm id is mID, which lets stopNotification cancel the same alarm; the alarm text is
     * the start date, a comma, then the joined location list.
     */
    private void startNotification() {
	Log.d("Notification id: " + mID);

	mAlarmHelper.setAlarm(mEventStartDate + ", " + mEventLocation, mEventName, mEventName, mID,
		mEventStartCalendar.getTimeInMillis(), this);
    }

    private void stopNotification() {
	Log.d("Notification stop id: " + mID);

	// Uses the same id and names as startNotification; the text passed is "" because only the id
	// and names identify the alarm being cancelled.
	mAlarmHelper.stopAlarm("", mEventName, mEventName, mID, this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.trackPageView("/EventDetail");
        // foursquare check in dialog
		 if (Config.isCheckInFoursquare) {
		    // The static check-in flag is read once here and then cleared, so the result dialog
		    // shows at most once per check-in, and only while this screen is in front.
		    if(isInFront){ 
		                if(Config.isSuccessCheckInFoursquare){
		                    ErrorHelper.showErrorDialog(this, Config.socialFoursquare,
			                    Config.socialshare_success, Config.errorTexts);
		                }else{
		                    ErrorHelper.showErrorDialog(this, Config.socialFoursquare,
			                    Config.socialshare_failed, Config.errorTexts);
		                }      
		    }
		    // Cleared even when the screen is not in front, so a missed result is not shown later.
		    Config.isCheckInFoursquare = false;
		  }
    }
    

    /*
     * inner classes with parameters
     */

    public abstract Init getInit();

    /**
     * Per-subclass settings: the string and drawable ids for the share dialog, the intents used
     * for location, actor and venue navigation, and the layout and view ids used by initLayout and
     * getEvents.
     */
    public class Init {
	public String shareDialogTitle;
	public String[] shareTexts;
	public int shareDialogIcon, facebookIcon, twitterIcon, foursquareIcon, otherIcon;
	public Intent EventDetailToLocationDetail,
		EventDetailToActorDetail, toVenueList;
	public int nameTextView, startDate, endDate, imageView, imageprogressBar,
		webView, progressBarLayout, progressBar,
		locationsLayout, locationIcon, actorsLayout, actorIcon, actorsContener,
		layoutScreenEventdetail;
	public int actortextview, locationtextview;
    }

    /*
     * inner classes for tasks
     */
    private class InitIcons extends GetMenusTask {
	/**
	 * Applies the actor icon and the tinted location icon from the loaded menus, then starts the
	 * event fetch.
	 */
	@Override
	protected void onPostExecute(final ArrayList<Menu> result) {

	    int setupedCount = 0;
	    // The loop stops once both custom icons are set, so the remaining menus are not scanned.
	    int customIconCount = 2;

	    for (Menu menu : result) {
		switch (menu.menuType) {
		case actor:
		    mActorIcon.setImageDrawable(UIHelper.getMenuIcon(menu));
		    setupedCount++;
		    break;
		case location:
		    mLocationIcon.setImageDrawable(UIHelper.getMenuIcon(menu)
			    .mutate());
		    mLocationIcon.getDrawable().setColorFilter(Color.GRAY,
			    Mode.MULTIPLY);
		    setupedCount++;
		    break;
		default:
		    break;
		}
		if (setupedCount == customIconCount) {
		    break;
		}
	    }

	    if (mGetEvents == null
		    || mGetEvents.getStatus() != Status.RUNNING) {
		mGetEvents = new getEvents();
		// The fetch is skipped for id 0; the detail views then stay empty.
		if (mID > 0) {
		    mGetEvents.execute(mID);
		}
	    }

	}
    }
    
    /**
     * Continues a share after login: the SocialType chosen at construction decides whether it
     * opens the Facebook dialog, posts to Twitter or opens the Foursquare venue list.
     */
    private class getSocialNetworkUserNameTask extends GetSocialNetworkUserNameTask{
	private SocialType stype;
	public getSocialNetworkUserNameTask(SocialType st) {
	    stype = st;
	}
	
	@Override
	protected void onPostExecute(final String userName) {
	    Log.d("getSocialNetworkUserNameTask finished.");

	    // A null name means no post or navigation happens; only the busy state is cleared.
	    if(userName!=null){
		if(stype.equals(SocialType.facebook)){
		    FacebookPost fp = new FacebookPost(mName.getText().toString(),
			    datetimeToPost , detailToPost ,
			    imageurlToPost, SocialType.facebook, Config.micrositeUrl);
		    Log.d("Facebook post data: " + datetimeToPost + ", "
			    + mName.getText().toString() + ", "
			    + detailToPost + ", , " + imageurlToPost);
		    mFacebookNetwork.postMessageDialog(
			    AbstractEventDetailActivity.this, fp,
			    facebookPostListener);
		}else if(stype.equals(SocialType.twitter)){
		    Log.d("Already logged to Twitter!");
		    TwitterPost tp = new TwitterPost(mName.getText()
			    + " | " + datetimeToPost, FileCache.getFileByUrl(imageurlToPost),
			    SocialType.twitter);
		    if (mPostToTwitterTask.getStatus() != Status.RUNNING) {
			// A post started here keeps the busy state open until publishPostTask finishes, even
			// though this task closes it below.
			mPostToTwitterTask = new publishPostTask(tp);
			checkAndRunDialog();
			mPostToTwitterTask.execute(mTwitterNetwork);
		    }
		}else if(stype.equals(SocialType.foursquare)){
		    Log.d("Already logged to FourSquare! Getting venue list...");			
		    startActivity(mInitCache.toVenueList);
		}
		Log.d("SocialNetwork Name: "+userName);
	    }else{
	    	Log.d("No SocailNetwork name!");
	    }
	    
	    // Runs on every path, pairing the checkAndRunDialog done when this task was started.
	    checkAndCloseDialog();
	}
	
    }

    private class getEvents extends GetEventByIdTask {

	@Override
	protected void onPostExecute(final Event event) {
	    Log.d("getEvents finished!");
	    // On failure none of the views or share fields are touched, so sharing uses the defaults.
	    if (isExceptionExist()) {
	        if(isInFront){
		    ErrorHelper.makeError(AbstractEventDetailActivity.this, ex, Config.errorTexts);
	        }
	    } else if (event != null) {
		mEventStartCalendar = event.startDate;
		mEventStartDate = TimeConverter.getDate(event.startDate);
		mEventName = event.name;
		mName.setText(mEventName);
		mStartDate.setText(mEventStartDate);
		mEndDate.setText(TimeConverter.getDate(event.endDate));
		// A percent of 0 hides the progress row; any other value shows it with that progress.
		int percent = ProgressBarHelper.progressBarPercent(
			event.startDate, event.endDate);
		Log.d("ISNOW percent: " + percent);
		if (percent == 0) {
		    mProgressLayout.setVisibility(View.GONE);
		} else {
		    mProgressLayout.setVisibility(View.VISIBLE);
		    mProgressBar.setProgress(percent);
		}

		if (event.locationBoList.size() != 0) {
		    int i = 0;
		    for (final Location loc : event.locationBoList) {
			i++;
			Log.d("Location: " + loc.name + ", ID: " + loc.id);
			TextView tvLoc = (TextView) LayoutInflater.from(
				AbstractEventDetailActivity.this).inflate(
				mInitCache.locationtextview, null);
			// Every location except the last gets a trailing comma, so for "Hall" and "Park" the
			// views read "Hall," and "Park".
			if (i < event.locationBoList.size()) {
			    tvLoc.setText(loc.name + ',');
			} else {
			    tvLoc.setText(loc.name);
			}

			// Appended on each pass, so mEventLocation ends as "A, B, C", and that is what goes in
			// the reminder and the share text.
			mEventLocation = (i == 1 ? "" : mEventLocation + " ") + tvLoc.getText();

			tvLoc.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(final View v) {
				Intent i = mInitCache.EventDetailToLocationDetail;
				i.putExtra("KEY_ID", loc.id);
				Log.d("MenuString: "
					+ Config.MENUStringLocation);
				startActivity(i);
			    }
			});
			mLocationLayout.addView(tvLoc);
		    }
		    mLocationLayout.setVisibility(View.VISIBLE);
		    mLocationIcon.setVisibility(View.VISIBLE);
		} else {
		    mLocationLayout.setVisibility(View.GONE);
		    mLocationIcon.setVisibility(View.GONE);
		}
		// Actor names get the same trailing commas but, unlike locations, are not collected into a
		// shared string.
		if (event.actorBoList.size() != 0) {
		    int i = 0;
		    for (final Actor actor : event.actorBoList) {
			Log.d("Actor: " + actor.name);
			i++;
			TextView tvAct = (TextView) LayoutInflater.from(
				AbstractEventDetailActivity.this).inflate(
				mInitCache.actortextview, null);
			tvAct.setTextColor(UIElements.getMainBlackSelector());

			if (i < event.actorBoList.size()) {
			    tvAct.setText(actor.name + ',');
			} else {
			    tvAct.setText(actor.name);
			}

			tvAct.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(final View v) {
				Intent i = mInitCache.EventDetailToActorDetail;
				i.putExtra("KEY_ID", actor.id);
				startActivity(i);
			    }
			});
			mActorContener.addView(tvAct);
		    }
		    mActorLayout.setVisibility(View.VISIBLE);
		} else {
		    mActorLayout.setVisibility(View.GONE);
		}

		// A null or empty description hides the web view; otherwise the HTML is loaded with no
		// base URL.
		if (event.details == null || event.details.equals("")) {
		    mWebView.setVisibility(View.GONE);
		} else {
		    mWebView.loadDataWithBaseURL(null,
			    HtmlHelper.urlToValidHtml(event.details), "text/html", "utf-8", null);			
		    mWebView.setVisibility(View.VISIBLE);
		}
		// Without an image the app icon is shown and imageurlToPost keeps "", so shareOnOther
		// sends plain text.
		if (!TextUtils.isEmpty(event.image)) {
		    enlargeImage(mImage, mImageProgressBar, event.image);
		} else {
		    mImage.setImageDrawable(ContextProvider.getContext().getResources().getDrawable(Config.APP_ICON));
		}

		if (event.image != null && event.image.length() > 0) {
		    imageurlToPost = event.image;
		}

		// For a start of A and an end of B the shared date text is "A - B".
		String startDateText = TimeConverter.getDate(event.startDate);
		String endDateText = TimeConverter.getDate(event.endDate);
		datetimeToPost = startDateText + " - " + endDateText;

		// Locations and plain description text are joined by " | ": locations "Hall, Park" and
		// details "<p>Hi</p>" give "Hall, Park | Hi", since Jsoup strips the tags.
		StringBuilder sb = new StringBuilder();
		if (mEventLocation != null && mEventLocation.length() > 0) {
		    sb.append(mEventLocation);
		}

		if (event.details != null && event.details.length() > 0) {
		    if (sb.length() > 0) {
			sb.append(" | ");
		    }
		    sb.append(Jsoup.parse(event.details).text());
		}

		// If both parts are empty, detailToPost keeps its earlier value.
		if (sb.length() > 0) {
		    detailToPost = sb.toString();
		}
	    }
	    super.onPostExecute(event);
	    // Closes the busy state whether or not an event or an error came back.
	    checkAndCloseDialog();
       }
    }

    /**
     * Reads the stored favorite state; the favorite button and separator become visible only when
     * that lookup succeeds.
     */
    private class isFavorite extends IsFavoriteTask {
    	   @Override
    	    protected void onPostExecute(final Boolean result) {

    	    if (isExceptionExist()) {
    		    if(isInFront){
                	ErrorHelper.makeError(AbstractEventDetailActivity.this, ex, Config.errorTexts);
    		    }
    	    } else {

    		mIsFavorite = result;
    		if (mIsFavorite) {
    		    mFavoritButton
    			    .setImageResource(Config.favoriteButtonIconActive);
    		    mFavoritButton.setVisibility(View.VISIBLE);
    		} else {
    		    mFavoritButton.setImageResource(Config.favoriteButtonIcon);
    		    mFavoritButton.setVisibility(View.VISIBLE);
    		}
    		mFavoriteSeparator.setVisibility(View.VISIBLE);
    	    }
    	    // Called on both the error and success paths.
    	    checkAndCloseDialog();
    	}


    }

    /**
     * Only reports an error; the button and mIsFavorite were already changed when clicked, so they
     * are left as they are on failure.
     */
    private class deleteFavorite
    	    extends
    	    DeleteFavoriteTask {

    	@Override
    	protected void onPostExecute(final Void nothing) {

    	    if (isExceptionExist()) {
    		    if(isInFront){
    		        ErrorHelper.makeError(AbstractEventDetailActivity.this, ex, Config.errorTexts);
    		    }
    	    }
    	    checkAndCloseDialog();
    	}
    }

    /**
     * Like deleteFavorite, this only reports an error, since the button and mIsFavorite changed on
     * click.
     */
    private class saveFavorite
    	    extends
    	    SaveFavoriteTask {

    	@Override
    	protected void onPostExecute(final Void nothing) {

    	    if (isExceptionExist()) {
    		    if(isInFront){
    		        ErrorHelper.makeError(AbstractEventDetailActivity.this, ex, Config.errorTexts);
    		    }
    	    }
    	    checkAndCloseDialog();
    	}
    }

    /**
     * Keeps its post so onPostExecute can pick the success or failure message by the post's
     * network type.
     */
    private class publishPostTask extends PublishMessageSocialNetworkTask{
	SocialPost post;
        public publishPostTask(SocialPost post) {
           super(post);
            this.post = post;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.d("publishPostTask finished.");
            // A null result counts as failure.
            if(result!=null && result){
        	Log.d("Post success!");
        	if(isInFront){
        	    if(post.networktype.equals(SocialType.facebook)){
        		ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFacebook,Config.socialshare_success,Config.errorTexts);
        	    }else if(post.networktype.equals(SocialType.twitter)){
        		ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialTwitter,Config.socialshare_success,Config.errorTexts);
        		
        	    }
        	}
            }else{
        	if(post.networktype.equals(SocialType.facebook)){
        	    if(isInFront){
        		ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialFacebook,Config.socialshare_failed,Config.errorTexts);
        	    }
        	}else if(post.networktype.equals(SocialType.twitter)){
        	    // An HTTP 403 from the last Twitter post, read from the static TwitterNetwork
        	    // field, is shown as a duplicate-status message; any other Twitter failure gets
        	    // the generic one.
        	    if(TwitterNetwork.TWITTER_POST_RESPONSE==HttpURLConnection.HTTP_FORBIDDEN){
        		Log.d("Twitter duplicate status error!");
        		if(isInFront){
        		    ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialTwitter,Config.twitterDuplicateStatusError,Config.errorTexts);
        		}
        	    }else{
        		Log.d("Twitter unknow error!");
        		if(isInFront){
        		    ErrorHelper.showErrorDialog(AbstractEventDetailActivity.this, Config.socialTwitter,Config.socialshare_failed,Config.errorTexts);
        		}
        	    }
        	}
        	Log.d("Post failed:"+ex.getMessage());
            }
            // Pairs the checkAndRunDialog called just before this task was executed.
            checkAndCloseDialog();
        }
    }
   
}
