/*
 * Base activity for the main menu screen: a subclass supplies resource ids and intents through
 * getInit, and this class builds the menu, the sync dialog and the social share flow from them.
 * Start-up runs a chain of tasks, each started from the previous one's onPostExecute: the design
 * task applies colours, menu style and the header, then the location count, the actor count and
 * finally the menu task, which fills either the list layout or a four-column grid. The sync button
 * runs a check task, then a download task, then restarts the design task so the whole chain reruns
 * with fresh data. The share button offers Facebook, Twitter, Foursquare or other apps. A missing
 * login opens that network's login dialog, and its listener starts a user name task that carries
 * on the chosen share. Much of the shared state is static Config fields, such as the menu style,
 * text colours and menu titles, which this class both reads and overwrites.
 */
package com.zalvivan.eventmanager.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.sociallibrary.bl.GetSocialNetworkUserNameTask;
import com.zalvivan.eventmanager.sociallibrary.bl.PublishMessageSocialNetworkTask;
import com.zalvivan.eventmanager.sociallibrary.bo.SocialPost;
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
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bl.GetMenusTask;
import com.zalvivan.eventmanager.supportlibrary.bo.AlertDialogItem;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuStyle;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.UIElements;
import com.zalvivan.eventmanager.supportlibrary.util.UIHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.actor.bl.GetActorCountTask;
import com.zalvivan.eventmanagercomponent.location.bl.GetLocationCountTask;
import com.zalvivan.eventmanagersync.bl.GetDesignDataTask;
import com.zalvivan.eventmanagersync.bl.IsSyncTask;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;
import com.zalvivan.eventmanagersync.bl.SyncTask;
import com.zalvivan.eventmanagersync.bo.Design;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Main menu activity.
 */
public abstract class AbstractMainActivity extends AbstractParentActivity {

	/**
	 * One static logger for the class, used by the activity and all its inner task classes.
	 */
	static Logger Log = new Logger(AbstractMainActivity.class);

	/**
	 * Created in onCreate only when Facebook is enabled, and passed to every postMessageDialog
	 * call so it reports the outcome of a post.
	 */
	private FbDialog.DialogListener facebookPostListener;
	/**
	 * Each task field starts with an instance that has not run, so getStatus can be checked before
	 * the first run. An AsyncTask executes only once, so every start below builds a new instance
	 * first.
	 */
	private doMenusTask mMenuTask = new doMenusTask();
	private TableLayout mGridMenuTableLayout;
	private LinearLayout mListMenuLinearLayout;
	private LinearLayout mMenuLayout;
	private AlertDialog mShareDialog;
	private DoSyncTask mDoIsSyncTask = new DoSyncTask();
	private DoDownloadTask mDoDownloadTask = new DoDownloadTask();
	/**
	 * Filled by DoLocationCountTask, and by DoActorCountTask for mActorCount, then copied into
	 * menu extras by setMenuExtra. Both stay 0 until their task succeeds.
	 */
	private int mLocationCount = 0;
	private DoLocationCountTask mDoLocationCountTask = new DoLocationCountTask();
	private int mActorCount = 0;
	private DoActorCountTask mDoActorCountTask = new DoActorCountTask();
	private OwnWebView mProgramTitleWebView;
	private FoursquareNetwork mFoursquareNetwork;
	private FacebookNetwork.FbAuthListener mFbLoginDialogListener;
	private Foursquare.FsqAuthListener mFsLoginDialogListener;
	private TwitterDialog.TwDialogListener mTwLoginDialogListener;
	private TwitterNetwork mTwitterNetwork;
	private FacebookNetwork mFacebookNetwork;
	private AlertDialog mExitDialog;
	private TextView mSyncTextView;
	private ProgressBar mSyncProgressBar;
	private Dialog mSyncDialog;
	/**
	 * Built with null only so that getStatus can be read; each real run replaces the field with a
	 * task that carries the actual post or network type.
	 */
	private publishPostTask mPostToTwitterTask = new publishPostTask(null);
	private getSocialNetworkUserNameTask mGetFacebookNetworkUserNameTask = new getSocialNetworkUserNameTask(null);
	private getSocialNetworkUserNameTask mGetFourSquareNetworkUserNameTask = new getSocialNetworkUserNameTask(null);
	private getSocialNetworkUserNameTask mGetTwitterNetworkUserNameTask = new getSocialNetworkUserNameTask(null);
	/**
	 * Set on the first line of onCreate; every layout id, string and intent used later is read
	 * from here.
	 */
	private Init mInitCache;
	private DoGetDesignTask mDoGetDesignTask = new DoGetDesignTask();
	/**
	 * Both poster fields are replaced by instances carrying Config.micrositeImage before they
	 * execute.
	 */
	private TwitterImagePoster mTwitterPosterTask = new TwitterImagePoster("");
	private ShareOnOtherPoster mShareOnOtherPosterTask = new ShareOnOtherPoster("");

	/**
	 * Resource ids and intents supplied by the concrete activity.
	 */
	public class Init {

		public int dialogNo;
		public int dialogYes;
		public int dialogOk;
		public int twitterIcon;
		public int facebookIcon;
		public int foursquareIcon;
		public int otherIcon;
		public int shareDialogIcon;
		public String shareDialogTitle;
		/**
		 * Read at indexes 0 to 3 in createShareDialog, in the order Facebook, Twitter, Foursquare,
		 * other, so it needs at least four entries.
		 */
		public String[] shareTexts;
		public int mainBackgroundDrawable;
		public int backgroundDrawable;
		public int stringExitDialog;
		public int buttonExitNo;
		public int buttonExitYes;
		public int layoutListMenu;
		public int layoutGridMenu;
		public int layoutMenu;
		public int layoutScreenMenu;
		public int layoutHeader;
		public int updateAvailableText;
		public int wantToUpdateText;
		/**
		 * Message of the dialog shown by showUpToDateDialog.
		 */
		public int yourApplicationIsUpToTateText;
		/**
		 * Started for a Foursquare check-in, either straight from the share dialog or after a
		 * Foursquare login.
		 */
		public Intent toVenueList;
		public Intent MainToMenuChange;
	}

	/**
	 * Gets the init struct for reusable vars and call backs.
	 */
	public abstract Init getInit();

	/**
	 * The order matters here. getInit must come first because the content layout id comes from it.
	 * The views and parent fields are used only after super.onCreate has run. The design task
	 * starts the data chain that ends in the menu being built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called once and cached; the subclass must return a filled Init, because its ids are used
		// straight away.
		mInitCache = this.getInit();
		setContentView(mInitCache.layoutScreenMenu);

		// Runs before super.onCreate. The matching checkAndCloseDialog calls are at the end of
		// doMenusTask and of the social tasks.
		checkAndRunDialog();

		super.onCreate(savedInstanceState);

		Log.d("Android version: " + Build.VERSION.SDK_INT);

		// First link of the chain: design, then location count, then actor count, then menus.
		startDesignTask();

		mMenuLayout = (LinearLayout) findViewById(mInitCache.layoutMenu);
		mListMenuLinearLayout = (LinearLayout) findViewById(mInitCache.layoutListMenu);
		mGridMenuTableLayout = (TableLayout) findViewById(mInitCache.layoutGridMenu);

		// The header id must point to an OwnWebView, or this cast throws ClassCastException.
		mProgramTitleWebView = (OwnWebView) findViewById(mInitCache.layoutHeader);
		// A fully transparent colour lets the activity background show through the header web
		// view.
		mProgramTitleWebView.setBackgroundColor(Color.TRANSPARENT);
		mProgramTitleWebView.setEnableBrowserFeatures(this, false);

		// parent template method
		mSyncDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSyncDialog();
			}
		});

		// With sharing off, both the button and its separator are removed from the layout, not
		// just hidden.
		if (Config.APP_SHARE_ENABLED == true) {
			mShareButton.setVisibility(View.VISIBLE);
			mShareSeparator.setVisibility(View.VISIBLE);
		}else{
			mShareButton.setVisibility(View.GONE);
			mShareSeparator.setVisibility(View.GONE);
		}

		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same condition guards creation of mShareDialog below. When no network is
				// enabled the dialog is never built, and a tap goes straight to shareOnOther.
				if (Config.FACEBOOK_ENABLED == true || Config.FOURSQUARE_ENABLED == true
						|| Config.TWITTER_ENABLED == true) {
					mShareDialog.show();
				} else {
					shareOnOther();
				}

			}
		});
		// share dialog only when at least one network is enabled
		if (Config.FACEBOOK_ENABLED == true || Config.FOURSQUARE_ENABLED == true
				|| Config.TWITTER_ENABLED == true) {
			// - icon - text list dialog

			createShareDialog();

		}

		// Each network's listeners and network object are built only when its Config flag is on;
		// the three blocks follow the same pattern.
		if (Config.FACEBOOK_ENABLED == true) {
			// / Facebook
			facebookPostListener = new FbDialog.DialogListener() {

				@Override
				public void onComplete(Bundle values) {
					Log.d(values.toString());
					// An empty bundle gets no success message, only the log line above.
					if (!values.isEmpty()) {
						// All result dialogs in this class are gated on isInFront, so none is
						// shown while the activity is not in front.
						if (isInFront) {
							ErrorHelper.showErrorDialog(AbstractMainActivity.this, Config.socialFacebook,
									Config.socialshare_success, Config.errorTexts);
						}
					}
				}

				@Override
				public void onFacebookError(FacebookError e) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(AbstractMainActivity.this, Config.socialFacebook,
								Config.socialshare_failed, Config.errorTexts);
					}
				}

				@Override
				public void onError(DialogError e) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(AbstractMainActivity.this, Config.socialFacebook,
								Config.socialshare_failed, Config.errorTexts);
					}
				}

				@Override
				public void onCancel() {
					Log.d("Facebook share cancelled!");
				}

			};

			mFbLoginDialogListener = new FacebookNetwork.FbAuthListener() {

				@Override
				public void onSuccess() {
					Log.d("Facebook: SUCCESS");
					// The flag is set just before it is tested, so only Config.FACEBOOK_ENABLED
					// decides the branch, and it is true inside this block.
					mFacebookNetwork.VALID_TOKEN = true;

					if (mFacebookNetwork.VALID_TOKEN && Config.FACEBOOK_ENABLED) {
						Log.d("Facebook logged in!");
						// A login success that arrives while a user name lookup is still running
						// is dropped. Otherwise the new task's onPostExecute opens the post
						// dialog.
						if (mGetFacebookNetworkUserNameTask.getStatus() != AsyncTask.Status.RUNNING) {
							mGetFacebookNetworkUserNameTask = new getSocialNetworkUserNameTask(
									SocialPost.SocialType.facebook);
							checkAndRunDialog();
							mGetFacebookNetworkUserNameTask.execute(mFacebookNetwork);
						}

					}
				}

				@Override
				public void onFail(String error) {
					if (isInFront) {
						// Entry 7 of Config.errorTexts supplies the message, so that array needs
						// at least eight entries; the same index is used for the Twitter and
						// Foursquare failures.
						ErrorHelper.showErrorDialog(
								AbstractMainActivity.this,
								Config.socialFacebook,
								ContextProvider.getContext()
										.getText(Config.errorTexts[7])
										.toString(), Config.errorTexts);
						Log.d("Facebook Failed: " + error);
					}
				}
			};
			// / Facebook
			mFacebookNetwork = new FacebookNetwork(this,
					mFbLoginDialogListener,
					isInFront,
					Config.FACEBOOK_PERMSISSIONS,
					Config.FACEBOOK_APP_ID,
					ContextProvider.getContext().getText(Config.loading).toString(),
					ContextProvider.getContext().getResources().getDrawable(Config.crossDrawable));

		}
		if (Config.TWITTER_ENABLED == true) {
			// / Twitter init (auth listener)
			mTwLoginDialogListener = new TwitterDialog.TwDialogListener() {

				@Override
				public void onComplete(String value) {

					Log.d("Twitter: SUCCESS");
					// Same flow as Facebook: mark the token valid, then fetch the user name, whose
					// task starts the Twitter image post.
					mTwitterNetwork.VALID_TOKEN = true;

					if (mTwitterNetwork.VALID_TOKEN && Config.TWITTER_ENABLED) {
						if (mGetTwitterNetworkUserNameTask.getStatus() != AsyncTask.Status.RUNNING) {
							mGetTwitterNetworkUserNameTask = new getSocialNetworkUserNameTask(
									SocialPost.SocialType.twitter);
							checkAndRunDialog();
							mGetTwitterNetworkUserNameTask.execute(mTwitterNetwork);
						}
					}
				}

				@Override
				public void onError(String value) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(
								AbstractMainActivity.this,
								Config.socialTwitter,
								ContextProvider.getContext()
										.getText(Config.errorTexts[7])
										.toString(), Config.errorTexts);
					}
					// The failure is logged whether or not the activity is in front; only the
					// dialog depends on isInFront.
					Log.d("Twitter Failed: " + value);
				}

			};
			mTwitterNetwork = new TwitterNetwork(this,
					mTwLoginDialogListener,
					Config.twitter_CONSUMER_KEY,
					Config.twitter_CONSUMER_SECRET,
					Config.TwitPic_API_KEY,
					Config.Twitter_CALLBACK_URL,
					ContextProvider.getContext().getText(Config.loading).toString(),
					isInFront);

		}
		if (Config.FOURSQUARE_ENABLED == true) {
			// // FourSquarePart
			mFsLoginDialogListener = new Foursquare.FsqAuthListener() {

				@Override
				public void onSuccess() {
					Log.d("Foursquare: SUCCESS");

					// After the user name lookup, a successful Foursquare login opens the venue
					// list intent.
					mFoursquareNetwork.VALID_TOKEN = true;

					if (mFoursquareNetwork.VALID_TOKEN && Config.FOURSQUARE_ENABLED) {
						if (mGetFourSquareNetworkUserNameTask.getStatus() != AsyncTask.Status.RUNNING) {
							mGetFourSquareNetworkUserNameTask = new getSocialNetworkUserNameTask(
									SocialPost.SocialType.foursquare);
							checkAndRunDialog();
							mGetFourSquareNetworkUserNameTask.execute(mFoursquareNetwork);
						}
					}
				}

				@Override
				public void onFail(String error) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(
								AbstractMainActivity.this,
								Config.socialFoursquare,
								ContextProvider.getContext()
										.getText(Config.errorTexts[7])
										.toString(), Config.errorTexts);
					}
					Log.d("Foursquare Failed: " + error);
				}

			};
			mFoursquareNetwork = new FoursquareNetwork(this,
					mFsLoginDialogListener,
					Config.foursquare_CLIENT_ID,
					Config.foursquare_CLIENT_SECRET,
					Config.FourSquare_CALLBACK_URL,
					ContextProvider.getContext().getText(Config.loading).toString(),
					isInFront);

		}

	}

	/**
	 * Returns 9 percent of the display height as the list row height; for example 1280 px gives
	 * 115.2, truncated to 115.
	 */
	@SuppressLint("NewApi")
	private int getMenuRowHeigt() {

		Display display = getWindowManager().getDefaultDisplay();
		int height;
		// Point-based getSize is used when Config.API_LEVEL is at least HONEYCOMB_MR2; older
		// levels fall back to getHeight.
		if (Config.API_LEVEL >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight(); // deprecated
		}

		return (int) (height * 0.090f);
	}

	/**
	 * Returns the height limit for a list menu with more than four entries: 36.5 percent of the
	 * display when the sync data reports a banner, otherwise 45 percent. For 1280 px that is 467
	 * or 576.
	 */
	@SuppressLint("NewApi")
	private int getMenuMaxHeigt() {

		Display display = getWindowManager().getDefaultDisplay();
		int height;
		if (Config.API_LEVEL >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight(); // deprecated
		}

		int result;

		if (SyncDataPreferences.getInstance().getHasBanner() == true) {
			result = (int) (height * 0.365f);
		} else {
			result = (int) (height * 0.450f);
		}

		return result;

	}

	/**
	 * Builds a new dialog on every call; the OK button only dismisses it.
	 */
	private void showUpToDateDialog() {
		Log.d("showUpToDateDialog");
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(mInitCache.yourApplicationIsUpToTateText);

		ad.setPositiveButton(mInitCache.dialogOk, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog myDialog = ad.create();
		myDialog.show();
	}

	/**
	 * compareTo != 0 against RUNNING means a PENDING or FINISHED task is replaced and started. A
	 * call made while the task runs is ignored, so that refresh is lost rather than queued.
	 */
	private void startDesignTask() {
		if (mDoGetDesignTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			mDoGetDesignTask = new DoGetDesignTask();
			mDoGetDesignTask.execute();
		}
	}

	/**
	 * The main menu reports no menu type of its own to the parent.
	 */
	@Override
	public MenuType getMenuType() {

		return null;

	}

	/**
	 * A new exit dialog is built on every back press. Yes finishes the activity and No only closes
	 * the dialog. The field is kept so showSyncDialog can avoid opening over it.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mInitCache.stringExitDialog);
		builder.setPositiveButton(
				ContextProvider.getContext().getText(mInitCache.buttonExitYes).toString(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						AbstractMainActivity.this.finish();
					}
				});
		builder.setNegativeButton(
				ContextProvider.getContext().getText(mInitCache.buttonExitNo).toString(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
					}
				});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the search key while the dialog is up; every other key
				// goes through unchanged.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}

		});

		builder.setCancelable(true);
		mExitDialog = builder.create();
		mExitDialog.show();
	}

	/**
	 * The page view is tracked before super.onResume. All three network objects are then rebuilt
	 * on every resume with the current isInFront, replacing those made in onCreate, whatever the
	 * Config flags say.
	 */
	@Override
	protected void onResume() {

		mTracker.trackPageView("/MainMenu");

		super.onResume();

		mFoursquareNetwork = new FoursquareNetwork(this,
				mFsLoginDialogListener,
				Config.foursquare_CLIENT_ID,
				Config.foursquare_CLIENT_SECRET,
				Config.FourSquare_CALLBACK_URL,
				ContextProvider.getContext().getText(Config.loading).toString(),
				isInFront);

		mFacebookNetwork = new FacebookNetwork(this,
				mFbLoginDialogListener,
				isInFront,
				Config.FACEBOOK_PERMSISSIONS,
				Config.FACEBOOK_APP_ID,
				ContextProvider.getContext().getText(Config.loading).toString(),
				ContextProvider.getContext().getResources().getDrawable(Config.crossDrawable));

		mTwitterNetwork = new TwitterNetwork(this,
				mTwLoginDialogListener,
				Config.twitter_CONSUMER_KEY,
				Config.twitter_CONSUMER_SECRET,
				Config.TwitPic_API_KEY,
				Config.Twitter_CALLBACK_URL,
				ContextProvider.getContext().getText(Config.loading).toString(),
				isInFront);

		// A Foursquare check-in result is reported once, then the flag is cleared so later resumes
		// do not repeat it.
		if (Config.isCheckInFoursquare == true) {
			if (isInFront) {
				if (Config.isSuccessCheckInFoursquare) {
					ErrorHelper.showErrorDialog(this, Config.socialFoursquare,
							Config.socialshare_success, Config.errorTexts);
				} else {
					ErrorHelper.showErrorDialog(this, Config.socialFoursquare,
							Config.socialshare_failed, Config.errorTexts);
				}
			}
			Config.isCheckInFoursquare = false;
		}

	}

	/**
	 * Stores the title of each known menu type in its Config string so other screens can read it.
	 * Custom menus store nothing.
	 */
	public void setMenuTitles(Menu menu) {

		switch (menu.menuType) {
			case event:Config.MENUStringEvent = menu.value;break;
			case actor:Config.MENUStringActor = menu.value;break;
			case info:Config.MENUStringInfo = menu.value;break;
			case location:Config.MENUStringLocation = menu.value;break;
			case music:Config.MENUStringMusic = menu.value;break;
			case myevent:Config.MENUStringMyEvent = menu.value;break;
			case news:Config.MENUStringNews = menu.value;break;
			case photo:Config.MENUStringPhoto = menu.value;break;
			case security:Config.MENUStringSecurity = menu.value;break;
			case social:Config.MENUStringSocial = menu.value;break;
			case sponsor:Config.MENUStringSponsor = menu.value;break;
			case video:Config.MENUStringVideo = menu.value;break;
			case custom:break;

			case settings:Config.MENUStringSettings = menu.value;break;
			case feedback:Config.MENUStringFeedback = menu.value;
			default:Log.d("AbstractMainActivity: menu not available in setMenuTitle methtod!");
		}

	}

	/**
	 * Only actor and location menus get extras: a new Bundle replaces any existing one and holds
	 * the cached count under item_count_in_db. The empty cases fall through to a break, and types
	 * not listed reach the log line.
	 */
	public void setMenuExtra(Menu menu) {

		switch (menu.menuType) {
			case event:;
			case info:;
			case music:;
			case myevent:;
			case news:;
			case photo:;
			case security:;
			case social:;
			case sponsor:;
			case video:;
			case custom:;
			case settings:break;
			case actor:
				menu.extras = new Bundle();
				menu.extras.putInt("item_count_in_db", mActorCount);
				break;
			case location:
				menu.extras = new Bundle();
				menu.extras.putInt("item_count_in_db", mLocationCount);
				break;
			default:Log.d("AbstractMainActivity: menu not available in setMenuExtra methtod!");
		}

	}

	/**
	 * The button is made unclickable first so a second tap cannot start another sync. DoSyncTask's
	 * false branch and DoDownloadTask re-enable it. The dialog cannot be cancelled, so only code
	 * closes it.
	 */
	private void showSyncDialog() {
		mSyncDialogButton.setClickable(false);
		mSyncDialog = new Dialog(this);
		mSyncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSyncDialog.setContentView(Config.layoutSyncDialog);
		mSyncDialog.setCancelable(false);
		mSyncTextView = (TextView) mSyncDialog.findViewById(Config.syncDialogTextView);
		mSyncTextView.setTextColor(Config.mainTextColor);
		mSyncProgressBar = (ProgressBar) mSyncDialog.findViewById(Config.syncDialogProgressBar);
		mSyncProgressBar.setProgressDrawable(UIElements.getCustomProgressBackground());
		// The bar runs from 0 to 100 and is advanced by DoDownloadTask.onProgressUpdate.
		mSyncProgressBar.setMax(100);
		mSyncProgressBar.setProgress(0);
		// Nothing is shown or started while the exit dialog is open.
		if (mExitDialog == null || !mExitDialog.isShowing()) {
			mSyncDialog.show();
			if (mDoIsSyncTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
				mDoIsSyncTask = new DoSyncTask();
				mDoIsSyncTask.execute();
			}
		}
	}

	/**
	 * Last link of the start-up chain: turns the menu list into views, either as a vertical list
	 * or as a grid of four columns, depending on Config.MENU_STYLE set by the design task.
	 */
	private class doMenusTask extends GetMenusTask {

		@Override
		protected void onPostExecute(ArrayList<Menu> menuList) {

			// On an exception, or with a null list, no views are built; the progress dialog is
			// still closed at the end.
			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);
			} else {
				Log.d("doMenusTask finished!");
				if (menuList != null) {
					checkAndCloseDialog();

					if (Config.MENU_STYLE == MenuStyle.list) {
						mGridMenuTableLayout.setVisibility(View.GONE);
						mListMenuLinearLayout.setVisibility(View.VISIBLE);
						mListMenuLinearLayout.removeAllViews();
						// Counts every entry, hidden ones too. With more than four, the menu
						// container gets the height from getMenuMaxHeigt.
						if (menuList.size() > 4) {
							ViewGroup.LayoutParams tmp = mMenuLayout.getLayoutParams();
							tmp.height = getMenuMaxHeigt();
							mMenuLayout.setLayoutParams(tmp);
						}
						for (Menu menu : menuList) {

							Log.d("Menu: " + menu.menuType.toString());
							Log.d("Menu ID: " + menu.id);
							// Titles and extras are set before the hidden check, so Config titles
							// are updated even for menus that are not shown.
							setMenuTitles(menu);
							setMenuExtra(menu); // item counts for actor and location menus

							if (!checkMenuHidden(menu.menuType)) {
								mListMenuLinearLayout.addView(UIHelper.getListMenuItem(menu,
										ContextProvider.getContext(), getMenuRowHeigt()));
							}

						}

						// The slide-in animation plays only on the first build, because the static
						// flag stays false afterwards.
						if (Config.isFirstShow) {
							AnimationHelper.setLayoutAnim_slidedownfromtop(mListMenuLinearLayout,
									AbstractMainActivity.this);
							Config.isFirstShow = false;
						}
					} else if (Config.MENU_STYLE == MenuStyle.grid) {

						mGridMenuTableLayout.setVisibility(View.VISIBLE);
						mListMenuLinearLayout.setVisibility(View.GONE);
						mGridMenuTableLayout.removeAllViews();

						// counterRow counts completed rows of four; counterCell is the column,
						// from 0 to 3, of the next cell in the current row.
						int counterRow = 0;
						int counterCell = 0;
						TableRow tmpRowTable = UIHelper
								.getMenurow(ContextProvider.getContext());
						LinearLayout tmpRowLayout = UIHelper.getMenurowLayout(ContextProvider
								.getContext());
						LinearLayout tmpMenuSeparator = UIHelper.getMenuSeparator(ContextProvider
								.getContext());
						for (Menu menu : menuList) {
							Log.d("Menu: " + menu.menuType.toString());

							Log.d("Menu ID: " + menu.id);
							setMenuTitles(menu);
							setMenuExtra(menu); // item counts for actor and location menus

							if (!checkMenuHidden(menu.menuType)) {
								tmpRowLayout.addView(UIHelper.getGridMenuItem(menu,
										ContextProvider.getContext(), false, counterCell));
								counterCell++;

								// A full row is committed, followed by a separate row holding the
								// separator, then fresh row, layout and separator views are made.
								// With 6 visible menus, counterRow is 1 and counterCell is 2 when
								// the loop ends.
								if (counterCell == 4) {
									tmpRowTable.addView(tmpRowLayout);
									mGridMenuTableLayout.addView(tmpRowTable);
									tmpRowTable = UIHelper.getMenurow(ContextProvider
											.getContext());
									tmpRowTable.addView(tmpMenuSeparator);
									mGridMenuTableLayout.addView(tmpRowTable);
									tmpRowTable = UIHelper.getMenurow(ContextProvider
											.getContext());
									tmpRowLayout = UIHelper.getMenurowLayout(ContextProvider
											.getContext());
									tmpMenuSeparator = UIHelper
											.getMenuSeparator(ContextProvider.getContext());
									counterRow++;
									counterCell = 0;
								}
							}

						}

						// fill the last row with empty cells
						switch (counterCell) {
							// Pads a partial last row with blank cells up to four columns. Case 1
							// adds blanks at columns 1, 2 and 3, case 2 at 2 and 3, case 3 at 3,
							// so counterCell ends at 3. With 0 nothing is added.
							case 1:

								tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
										ContextProvider.getContext(), true, counterCell++));
								tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
										ContextProvider.getContext(), true, counterCell++));
								tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
										ContextProvider.getContext(), true, counterCell));
								break;
							case 2:

								tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
										ContextProvider.getContext(), true, counterCell++));
								tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
										ContextProvider.getContext(), true, counterCell));
								break;
							case 3:

								tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
										ContextProvider.getContext(), true, counterCell));

								break;

						}
						// The last row is always added, and is empty when the menu count was a
						// multiple of four. A separator follows only when a partial row was
						// padded, since only then is counterCell 3.
						tmpRowTable.addView(tmpRowLayout);
						mGridMenuTableLayout.addView(tmpRowTable);
						tmpRowTable = UIHelper.getMenurow(ContextProvider.getContext());
						if (counterCell == 3) {
							tmpRowTable.addView(tmpMenuSeparator);

						}
						mGridMenuTableLayout.addView(tmpRowTable);

						// pad the grid with empty rows
						while (counterRow < 4) {

							// Adds blank four-cell rows while counterRow is below 4; a padded
							// partial row is not counted. With 6 visible menus, counterRow is 1,
							// so three blank rows are added.
							tmpRowTable = UIHelper.getMenurow(ContextProvider.getContext());

							tmpRowLayout = UIHelper.getMenurowLayout(ContextProvider.getContext());

							tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
									ContextProvider.getContext(), true, counterCell));
							tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
									ContextProvider.getContext(), true, counterCell));
							tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
									ContextProvider.getContext(), true, counterCell));
							tmpRowLayout.addView(UIHelper.getGridMenuItem(null,
									ContextProvider.getContext(), true, counterCell));

							tmpRowTable.addView(tmpRowLayout);
							mGridMenuTableLayout.addView(tmpRowTable);
							counterRow++;
						}

					}
				}
			}

			// Runs for every outcome, so the dialog opened in onCreate is closed even after an
			// error.
			checkAndCloseDialog();
		}

		/**
		 * Returns true when the Config switch for the type is off. An unknown type is logged and
		 * hidden.
		 */
		private boolean checkMenuHidden(MenuType type) {

			boolean result = false;

			switch (type) {
				case event:
					if (Config.MENU_EVENT_ON == false)
						result = true;
					break;
				case actor:
					if (Config.MENU_ACTOR_ON == false)
						result = true;
					break;
				case info:
					if (Config.MENU_INFO_ON == false)
						result = true;
					break;
				case location:
					if (Config.MENU_LOCATION_ON == false)
						result = true;
					break;
				case music:
					if (Config.MENU_MUSIC_ON == false)
						result = true;
					break;
				case myevent:
					if (Config.MENU_MYEVENT_ON == false)
						result = true;
					break;
				case news:
					if (Config.MENU_NEWS_ON == false)
						result = true;
					break;
				case photo:
					if (Config.MENU_PHOTO_ON == false)
						result = true;
					break;
				case security:
					if (Config.MENU_SECURITY_ON == false)
						result = true;
					break;
				case social:
					if (Config.MENU_SOCIAL_ON == false)
						result = true;
					break;
				case sponsor:
					if (Config.MENU_SPONSOR_ON == false)
						result = true;
					break;
				case video:
					if (Config.MENU_VIDEO_ON == false)
						result = true;
					break;
				case custom:
					if (Config.MENU_CUSTOM_ON == false)
						result = true;
					break;
				case settings:
					if (Config.MENU_SETTINGS_ON == false)
						result = true;
					break;
				case feedback:
					if (Config.MENU_FEEDBACK_ON == false)
						result = true;
					break;

				default:
					Log.d("AbstractMainActivity: menu not available in checkMenuHidden methtod!");
					result = true;
			}

			return result;

		}

	}

	private class DoSyncTask extends IsSyncTask {

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			// True means new data is available, so the download starts and the dialog stays open
			// to show progress. False closes the dialog and reports that the app is up to date, or
			// the connection error.
			if (result) {
				// getSyncResult from the check is handed to the download. A download that is still
				// running is left alone and no new one starts.
				if (mDoDownloadTask.getStatus() != AsyncTask.Status.RUNNING) {
					mDoDownloadTask = new DoDownloadTask();
					mDoDownloadTask.execute(getSyncResult());
				}
			} else {
				if (mSyncDialog != null && mSyncDialog.isShowing()) {
					mSyncDialog.dismiss();
				}
				mSyncDialogButton.setClickable(true);
				if (isExceptionExist()) {
					ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);
				} else {
					showUpToDateDialog();
				}
			}

		}

	}

	private class DoDownloadTask extends SyncTask {

		@Override
		protected void onPostExecute(Boolean result) {
			// Re-enabled as soon as the download ends, whether it succeeded or failed.
			mSyncDialogButton.setClickable(true);

			if (result) {
				// Both outcomes restart the design task. After a successful download its
				// onPostExecute closes the sync dialog; it rebuilds the menu from fresh counts.
				mSyncTextView.setText(Config.syncFinish);
				// After a successful download the static background flag is set and the background
				// reapplied, before the design chain reloads.
				AbstractMainActivity.setBackgroundsDrawable(true);
				setBackground();
				startDesignTask();

			} else {
				// The failure text is set, then the dialog is closed and an error dialog shown.
				// The design task is still restarted so the screen reloads from stored data.
				mSyncTextView.setText(Config.syncFailed);
				// The failure is told here; the design task then finds the dialog closed.
				mSyncDialog.dismiss();
				ErrorHelper.showErrorDialog(AbstractMainActivity.this, getString(Config.APP_NAME),
						Config.syncFailed.toString(), Config.errorTexts);
				startDesignTask();
				Log.d("Sync fail");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// values[0] is applied directly to a bar whose max is 100.
			mSyncProgressBar.setProgress(values[0]);

			super.onProgressUpdate(values);
		}

	}

	/**
	 * Second link: stores the location count, then starts the actor count. On an exception the
	 * chain stops here and the menu is not rebuilt.
	 */
	private class DoLocationCountTask extends GetLocationCountTask {

		@Override
		protected void onPostExecute(Integer locationCount) {

			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);
			} else {
				mLocationCount = locationCount;
				Log.d("Locaion count:" + mLocationCount);

				if (mDoActorCountTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
					mDoActorCountTask = new DoActorCountTask();
					mDoActorCountTask.execute();
				}
			}

		}

	}

	/**
	 * Third link: stores the actor count, then starts the menu task. On an exception the menu is
	 * not rebuilt.
	 */
	private class DoActorCountTask extends GetActorCountTask {

		@Override
		protected void onPostExecute(Integer actorCount) {

			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);
			} else {

				mActorCount = actorCount;
				Log.d("Actor count:" + mActorCount);

				if (mMenuTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
					mMenuTask = new doMenusTask();
					mMenuTask.execute();
				}

			}

		}

	}

	/**
	 * First link: applies the downloaded design to Config and the header, then starts the count
	 * chain. A null result with no exception stops the chain silently.
	 */
	private class DoGetDesignTask extends GetDesignDataTask {

		@Override
		protected void onPostExecute(Design result) {

			// With no sync check or download running, this dialog is open here only when a
			// download has just succeeded. Closing it here means the result text stays visible
			// until the design has reloaded.
			if (mSyncDialog != null && mSyncDialog.isShowing()
					&& mDoIsSyncTask.getStatus() != AsyncTask.Status.RUNNING
					&& mDoDownloadTask.getStatus() != AsyncTask.Status.RUNNING) {
				mSyncDialog.dismiss();
				showUpToDateDialog();
			}

			if (isExceptionExist()) {

				ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);

			} else {
				if (result != null) {

					// A style of 0 selects the list layout; any other value selects the grid.
					if (result.menuStyle == 0) {
						Config.MENU_STYLE = MenuStyle.list;
					} else {

						Config.MENU_STYLE = MenuStyle.grid;
					}

					Config.micrositeImage = result.micrositeImageUrl;
					Config.mainTextColor = Color.parseColor(result.mainTextColor);
					// Expects altTextColor as #rrggbb. Dropping the # and prefixing #5c gives an
					// ARGB string with alpha 0x5c, so #112233 becomes #5c112233. Color.parseColor
					// throws IllegalArgumentException on a string it cannot parse.
					Config.altTextTransparentColor = Color.parseColor("#5c"
							+ result.altTextColor.substring(1));
					Config.altTextColor = Color.parseColor(result.altTextColor);
					UIElements.setShadowSettings(result.mainTextColor);
					// after the colours: the header page takes Config.mainTextColor
					mProgramTitleWebView.loadDataWithBaseURL(null,
							HtmlHelper.urlToValidHtml(result.headerText), "text/html", "utf-8", null);

					// The count chain starts only after a non-null design has been applied.
					if (mDoLocationCountTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
						mDoLocationCountTask = new DoLocationCountTask();
						mDoLocationCountTask.execute();
					}

				}
			}

		}
	}

	// Share for every enabled social network
	private void createShareDialog() {
		// The row order fixes the item index used in onClick: 0 Facebook, 1 Twitter, 2 Foursquare,
		// 3 other.
		final AlertDialogItem[] items = { new AlertDialogItem(mInitCache.shareTexts[0],
				mInitCache.facebookIcon),
				new AlertDialogItem(mInitCache.shareTexts[1], mInitCache.twitterIcon),
				new AlertDialogItem(mInitCache.shareTexts[2], mInitCache.foursquareIcon),
				new AlertDialogItem(mInitCache.shareTexts[3], mInitCache.otherIcon)
		};
		ListAdapter adapter = new ArrayAdapter<AlertDialogItem>(this,
				android.R.layout.select_dialog_item, android.R.id.text1, items) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = (TextView) v.findViewById(android.R.id.text1);
				tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
				// Converts 5 dp to pixels, rounding to nearest: a density of 1.5 gives 7.5 + 0.5 =
				// 8, and 2.0 gives 10.5, truncated to 10.
				int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
				tv.setCompoundDrawablePadding(dp5);
				return v;
			}

		};
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(mInitCache.shareDialogTitle);

		alertBuilder.setIcon(mInitCache.shareDialogIcon);

		alertBuilder.setCancelable(true);

		alertBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				// The item index must match the array order above. Tapping a network that is
				// disabled in Config falls to the last branch and shares through other apps.
				if (item == 0 && Config.FACEBOOK_ENABLED) {
					// is token valid?
					if (mFacebookNetwork.VALID_TOKEN) {
						// Facebook post
						FacebookPost fp = new FacebookPost(ContextProvider.getContext()
								.getText(Config.APP_NAME).toString(),
								Config.SOCIAL_SHARE_DOMAIN,
								Config.checkoutText + " " + Config.micrositeUrl,
								Config.micrositeImage,
								SocialPost.SocialType.facebook,
								Config.micrositeUrl);
						Log.d("Facebook post data: "
								+ ContextProvider.getContext().getText(Config.APP_NAME).toString()
								+ ", " + Config.SOCIAL_SHARE_DOMAIN +
								", Check out InstApp Application: " + Config.micrositeUrl + ", "
								+ Config.micrositeUrl);

						// With a valid token the post dialog opens at once. Otherwise the login
						// dialog opens, and the post continues in getSocialNetworkUserNameTask
						// after the auth listener fires.
						mFacebookNetwork.postMessageDialog(AbstractMainActivity.this, fp,
								facebookPostListener);

					} else {
						// Facebook login
						mFacebookNetwork.showDialog(AbstractMainActivity.this);
						// else result through Facebook auth listener @see
						// mFbLoginDialogListener
					}
				} else if (item == 1 && Config.TWITTER_ENABLED) {
					// is token valid?
					if (mTwitterNetwork.VALID_TOKEN) {
						Log.d("Already logged to Twitter!");

						// Twitter post
						if (mTwitterPosterTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
							// Twitter posting first downloads the microsite image;
							// TwitterImagePoster then starts the publish task.
							mTwitterPosterTask = new TwitterImagePoster(Config.micrositeImage);
							mTwitterPosterTask.execute();
						}

					} else {
						// Twitter login
						mTwitterNetwork.showDialog(AbstractMainActivity.this);
						// else result through Twitter auth listener @see
						// mTwLoginDialogListener
					}
				} else if (item == 2 && Config.FOURSQUARE_ENABLED) {
					// is token valid?
					if (mFoursquareNetwork.VALID_TOKEN) {
						Log.d("Already logged to FourSquare! Getting venue list...");
						// Foursquare check-in
						startActivity(mInitCache.toVenueList);
					} else {
						// Foursquare login
						Log.d("Foursquare login needed!");
						mFoursquareNetwork.showDialog(AbstractMainActivity.this);
						// else result through Foursquare auth listener @see
						// mFsLoginDialogListener
					}
				} else {
					// Reached for item 3 and for any disabled network.
					shareOnOther();
				}
			}
		});

		mShareDialog = alertBuilder.create();
	}

	/**
	 * Ignored while a previous share-on-other download is still running.
	 */
	private void shareOnOther() {
		if (mShareOnOtherPosterTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			mShareOnOtherPosterTask = new ShareOnOtherPoster(Config.micrositeImage);
			mShareOnOtherPosterTask.execute();
		}
	}

	/**
	 * Downloads the image for a Twitter post in the background, then starts publishPostTask with
	 * it. A null or empty URL, or a null file, ends the flow with no message.
	 */
	private class TwitterImagePoster extends BaseAsyncTask<Void,
			Void,
			File> {

		private String mImageUrl;

		public TwitterImagePoster(String imageUrl) {
			super();
			mImageUrl = imageUrl;
		}

		@Override
		protected File doInBackground(Void... params) {
			File downloadeImage = null;
			if (mImageUrl != null && mImageUrl.length() > 0) {
				try {
					downloadeImage = mImageLoader.getFile(mImageUrl, 800);
				} catch (AbstractLoggerException e) {
					// The exception is kept in ex so onPostExecute shows it through
					// isExceptionExist on the UI thread.
					ex = e;
				}
			}

			return downloadeImage;
		}

		@Override
		protected void onPostExecute(File result) {

			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);
			} else {
				if (result != null) {

					// Twitter post
					TwitterPost tp = new TwitterPost(ContextProvider.getContext()
							.getText(Config.APP_NAME).toString(),
							result,
							SocialPost.SocialType.twitter);

					if (mPostToTwitterTask.getStatus() != AsyncTask.Status.RUNNING) {
						mPostToTwitterTask = new publishPostTask(tp);
						// Opens the progress dialog before publishing; publishPostTask closes it
						// when it finishes.
						checkAndRunDialog();
						mPostToTwitterTask.execute(mTwitterNetwork);
					}
				}
			}
		}
	}

	/**
	 * Shows the result of a Facebook or Twitter post. A null or false result counts as failure.
	 */
	private class publishPostTask extends PublishMessageSocialNetworkTask {

		SocialPost post;

		public publishPostTask(SocialPost post) {
			super(post);
			this.post = post;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d("publishPostTask finished.");
			if (result != null && result) {
				Log.d("Post success!");
				if (isInFront) {
					if (post.networktype.equals(SocialPost.SocialType.facebook)) {
						ErrorHelper.showErrorDialog(
								AbstractMainActivity.this,
								Config.socialFacebook,
								Config.socialshare_success,
								Config.errorTexts);
					} else if (post.networktype.equals(SocialPost.SocialType.twitter)) {
						ErrorHelper.showErrorDialog(
								AbstractMainActivity.this,
								Config.socialTwitter,
								Config.socialshare_success,
								Config.errorTexts);
					}
				}
			} else {
				if (post.networktype.equals(SocialPost.SocialType.facebook)) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(
								AbstractMainActivity.this,
								Config.socialFacebook,
								Config.socialshare_failed,
								Config.errorTexts);
					}
				} else if (post.networktype.equals(SocialPost.SocialType.twitter)) {
					// A Twitter failure whose stored response code is HTTP 403 is reported as a
					// duplicate status; any other code gets the generic failure text.
					if (TwitterNetwork.TWITTER_POST_RESPONSE == HttpURLConnection.HTTP_FORBIDDEN){
						Log.d("Twitter duplicate status error!");
						if (isInFront) {
							ErrorHelper.showErrorDialog(
									AbstractMainActivity.this,
									Config.socialTwitter,
									Config.twitterDuplicateStatusError,
									Config.errorTexts);
						}
					} else {
						Log.d("Twitter unknow error!");
						if (isInFront) {
							ErrorHelper.showErrorDialog(
									AbstractMainActivity.this,
									Config.socialTwitter,
									Config.socialshare_failed,
									Config.errorTexts);
						}
					}
				}
				Log.d("Post failed:" + ex.getMessage());
			}

			// Runs for success and failure alike, closing the dialog opened before the post.
			checkAndCloseDialog();
		}
	}

	/**
	 * Runs after a network login succeeds. A non-null user name resumes the share the user picked,
	 * following the same branches as the share dialog's valid-token case. A null name only logs,
	 * and the dialog is still closed.
	 */
	private class getSocialNetworkUserNameTask extends GetSocialNetworkUserNameTask {

		private SocialPost.SocialType stype;

		public getSocialNetworkUserNameTask(SocialPost.SocialType st) {
			super();
			stype = st;
		}

		@Override
		protected void onPostExecute(String userName) {
			Log.d("getSocialNetworkUserNameTask finished.");

			if (userName != null) {

				if (stype.equals(SocialPost.SocialType.facebook)) {

					// Facebook post
					FacebookPost fp = new FacebookPost(
							ContextProvider
									.getContext()
									.getText(Config.APP_NAME)
									.toString(),
							Config.SOCIAL_SHARE_DOMAIN,
							Config.checkoutText + " " + Config.micrositeUrl,
							Config.micrositeImage,
							SocialPost.SocialType.facebook,
							Config.micrositeUrl);
					Log.d("Facebook post data: "
							+ ContextProvider
									.getContext()
									.getText(Config.APP_NAME)
									.toString()
							+ ", "
							+ Config.SOCIAL_SHARE_DOMAIN
							+ ", Check out InstApp Application: "
							+ Config.micrositeUrl + ", "
							+ Config.micrositeUrl);

					mFacebookNetwork.postMessageDialog(AbstractMainActivity.this, fp,
							facebookPostListener);

				} else if (stype
						.equals(SocialPost.SocialType.twitter)) {
					Log.d("Already logged to Twitter!");

					// Twitter post
					if (mTwitterPosterTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
						mTwitterPosterTask = new TwitterImagePoster(Config.micrositeImage);
						mTwitterPosterTask.execute();
					}

				} else if (stype
						.equals(SocialPost.SocialType.foursquare)) {
					Log.d("Already logged to FourSquare! Getting venue list...");
					// Foursquare check-in
					startActivity(mInitCache.toVenueList);
				}

				Log.d("SocialNetwork Name: " + userName);
			} else {
				Log.d("No SocailNetwork name!");

			}

			checkAndCloseDialog();
		}
	}

	/**
	 * Downloads the microsite image and offers it, with the checkout text and microsite URL, to
	 * any app that handles ACTION_SEND. With no URL or no file, nothing is shown.
	 */
	private class ShareOnOtherPoster extends BaseAsyncTask<Void,
			Void,
			File> {
		private String mImageUrl;

		public ShareOnOtherPoster(String imageUrl) {
			super();
			mImageUrl = imageUrl;
		}

		@Override
		protected File doInBackground(Void... params) {
			File downloadeImage = null;
			if (mImageUrl != null && mImageUrl.length() > 0) {
				try {
					downloadeImage = mImageLoader.getFile(mImageUrl, 800);
				} catch (AbstractLoggerException e) {
					ex = e;
				}
			}

			return downloadeImage;
		}

		@Override
		protected void onPostExecute(File result) {
			if (isExceptionExist()) {
				ErrorHelper.makeError(AbstractMainActivity.this, ex, Config.errorTexts);
			} else {
				if (result != null) {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Config.checkoutText
							+ " "
							+ Config.micrositeUrl);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Config.checkoutText
							+ " "
							+ Config.micrositeUrl);
					Log.d("file://" + result.getPath());
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							Uri.parse("file://"
									+ result.getAbsolutePath()));
					startActivity(Intent.createChooser(shareIntent, Config.share));

				}
			}

		}
	}

}
