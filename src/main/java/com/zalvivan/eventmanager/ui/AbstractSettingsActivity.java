/*
 * Base activity for a settings screen, where a subclass supplies every layout id, drawable and
 * string through getInit. onCreate caches that Init, inflates the layout, binds the views and
 * builds a network object for each enabled social network. It also wires the message and favorites
 * check boxes and the reminder time button. Each background job (user-name fetch, logout,
 * favorites reload) calls checkAndRunDialog before it starts and checkAndCloseDialog when it ends,
 * and those two calls also disable and re-enable the login rows. Turning favorites on or off, or
 * picking a reminder time, runs FavoriteIdsTask and then FavoriteEventHeadersTask, which cancel
 * the favorites' alarms and schedule them again.
 */
package com.zalvivan.eventmanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.exception.PreferencesException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.sociallibrary.bl.GetSocialNetworkUserNameTask;
import com.zalvivan.eventmanager.sociallibrary.bl.LogoutSocialNetworkTask;
import com.zalvivan.eventmanager.sociallibrary.facebook.bl.FacebookNetwork;
import com.zalvivan.eventmanager.sociallibrary.foursquare.Foursquare;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bl.FoursquareNetwork;
import com.zalvivan.eventmanager.sociallibrary.twitter.TwitterDialog;
import com.zalvivan.eventmanager.sociallibrary.twitter.bl.TwitterNetwork;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanager.supportlibrary.util.UIElements;
import com.zalvivan.eventmanager.supportlibrary.util.notification.AlarmHelper;
import com.zalvivan.eventmanagercomponent.event.bo.Event;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.GetFavoriteEventHeaders;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.GetFavoritesTask;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

public abstract class AbstractSettingsActivity extends AbstractParentActivity {

	
	/**
	 * A single logger shared by every instance and by the inner task classes below.
	 */
	static Logger Log = new Logger(AbstractSettingsActivity.class);

	private PreferencesConnector mPreferencesConnector;
	
	private FacebookNetwork mFacebookNetwork;
	private FoursquareNetwork mFoursquareNetwork;
	private TwitterNetwork mTwitterNetwork;

	private ImageView mFacebookImage;
	private ImageView mFoursquareImage;
	private ImageView mTwitterImage;

	private TextView mFacebookMsg;
	private TextView mFoursquareMsg;
	private TextView mTwitterMsg;
	
	private LinearLayout mServerMessageLayout;
	private LinearLayout mFavoriteMessageLayout;
	private LinearLayout mFavoriteSpinnerLayout;
	
	private ImageButton mNotificationMessage;
	private ImageButton mNotificationFavorite;
	private Button mSpinnerButton;
	
	/**
	 * Each task field starts as a placeholder that is never executed, so getStatus() can be called
	 * before any real task exists. A new task reports PENDING, not RUNNING, so the first guard
	 * always lets a real task start. An AsyncTask can only run once, which is why every start
	 * below builds a fresh instance. The null TextView is never touched because this placeholder
	 * never reaches onPostExecute.
	 */
	private UserNameTask mGetFacebookNetworkUserNameTask = new UserNameTask(null);
	private UserNameTask mGetFourSquareNetworkUserNameTask = new UserNameTask(null);
	private UserNameTask mGetTwitterNetworkUserNameTask = new UserNameTask(null);
	private LogoutTask mLogoutFacebookNetworkTask = new LogoutTask();
	private LogoutTask mLogoutFourSquareNetworkTask = new LogoutTask();
	private LogoutTask mLogoutTwitterNetworkTask = new LogoutTask();
	private FavoriteIdsTask mGetFavoritesID = new FavoriteIdsTask();
	private FavoriteEventHeadersTask mGetFavoritesEventHeaders = new FavoriteEventHeadersTask();
	
	private LinearLayout mFacebookLogInOut;
	private LinearLayout mFoursquareLogInOut;
	private LinearLayout mTwitterLogInOut;
	
	private AlarmHelper mAlarmHelper = new AlarmHelper();

	/**
	 * Holds the resource ids and texts a concrete subclass must fill in. notificationTimes doubles
	 * as the list of choices for the reminder time, and the time saved in preferences is an index
	 * into it.
	 */
	public class Init {
		
		public int layoutScreenSettings;
		
		public String loginText;
		public String loginedText;
		
		public int twitterMsg;
		public int foursquareMsg;
		public int facebookMsg;
		
		public int imgFacebook;
		public int imgFoursquare;
		public int imgTwitter;
		public int imgFacebookGrey;
		public int imgFoursquareGrey;
		public int imgTwitterGrey;
		
		public int facebookImage;
		public int twitterImage;
		public int foursquareImage;
		public int facebookLogInOutBtn;
		public int twitterLogInOutBtn;
		public int foursquareLogInOutBtn;
		
		public int layoutServerMessage;
		public int layoutFavoriteMessage;
		public int layoutFavoriteSpinner;
		
		public int notificationMessageText;
		public int notificationMessageDataText;
		public int notificationFavoritesText;
		public int checkboxNotificationMessage;
		public int checkboxNotificationFavorites;
		public int uncheckedDrawable;
		public int checkedDrawable;
		public int spinnerFavorites;
		
		public String[] notificationTimes;
		public String notificationDialogTitle;
	}
	
	/**
	 * Filled once in onCreate so getInit is not called again. Every view lookup and text choice
	 * below reads from it, so it must be set before initLayout runs.
	 */
	private Init mInitCache;
	
	public abstract Init getInit();
	
	/**
	 * A network counts as on only when its own flag is set and at least one kind of sharing is
	 * allowed. For example, FACEBOOK_ENABLED true with both share flags false gives false, so the
	 * Facebook row is hidden and mFacebookNetwork stays null. These flags are evaluated when the
	 * instance is constructed, before onCreate.
	 */
	boolean mFacebookEnabled = Config.FACEBOOK_ENABLED && ( Config.APP_SHARE_ENABLED || Config.EVENT_SHARE_ENABLED );
	boolean mFourSquareEnabled = Config.FOURSQUARE_ENABLED && ( Config.APP_SHARE_ENABLED || Config.EVENT_SHARE_ENABLED );
	boolean mTwitterEnabled = Config.TWITTER_ENABLED && ( Config.APP_SHARE_ENABLED || Config.EVENT_SHARE_ENABLED );
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mPreferencesConnector = PreferencesConnector.getInstance();
		
		// The content view is set before super.onCreate. initLayout has to follow it, because each
		// findViewById there looks up an id from mInitCache in this layout.
		mInitCache = getInit();
		setContentView(mInitCache.layoutScreenSettings);

		super.onCreate(savedInstanceState);
		initLayout();
		
		if (mFacebookEnabled) {
			FacebookNetwork.FbAuthListener facebookListener = new FacebookNetwork.FbAuthListener() {

				public void onSuccess() {
					Log.d("Facebook: SUCCESS");
					// Marks the token valid first, so updateFacebookButton shows the coloured
					// image before the user name arrives.
					mFacebookNetwork.VALID_TOKEN = true;
					updateFacebookButton();
					
					if (mFacebookNetwork.VALID_TOKEN) {
						// If a name fetch is already running, the method returns here so a second
						// one does not start. The button has already been refreshed by this point.
						if (mGetFacebookNetworkUserNameTask.getStatus() == AsyncTask.Status.RUNNING ? true : false) {
							return;
						}
						
						mGetFacebookNetworkUserNameTask = new UserNameTask(mFacebookMsg);
						
						// Opens the progress dialog and disables the login rows.
						// UserNameTask.onPostExecute closes it again when the fetch ends.
						checkAndRunDialog();
						
						mGetFacebookNetworkUserNameTask.execute(mFacebookNetwork);
					}
				}

				public void onFail(String msg) {
					if (isInFront) {							
						// Shows an error dialog titled with the network name, using the text at a
						// fixed entry of Config.errorTexts. Only this Facebook branch limits the
						// log line to the foreground case.
						ErrorHelper.showErrorDialog(AbstractSettingsActivity.this, Config.socialFacebook,
								ContextProvider.getContext().getText(Config.errorTexts[7])
										.toString(), Config.errorTexts);
						Log.d("Facebook Failed: " + msg);
					}
				}

			};

			// A null network object here would break every later access, but each one sits behind
			// the same mFacebookEnabled check, so a disabled network is never touched.
			mFacebookNetwork = new FacebookNetwork(this, facebookListener, isInFront, Config.FACEBOOK_PERMSISSIONS,
					Config.FACEBOOK_APP_ID, ContextProvider.getContext().getText(Config.loading).toString(),
					ContextProvider.getContext().getResources().getDrawable(Config.crossDrawable));
		}
		
		if (mFourSquareEnabled) {
			Foursquare.FsqAuthListener foursquareListener = new Foursquare.FsqAuthListener() {

				public void onSuccess() {
					Log.d("Foursquare: SUCCESS");
					mFoursquareNetwork.VALID_TOKEN = true;
					updateFoursquareButton();
					
					if (mFoursquareNetwork.VALID_TOKEN) {
						if (mGetFourSquareNetworkUserNameTask.getStatus() == AsyncTask.Status.RUNNING ? true : false) {

							return;
						}

						mGetFourSquareNetworkUserNameTask = new UserNameTask(mFoursquareMsg);
						
						checkAndRunDialog();

						mGetFourSquareNetworkUserNameTask
								.execute(mFoursquareNetwork);
					}
				}

				public void onFail(String msg) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(AbstractSettingsActivity.this, Config.socialFoursquare,
								ContextProvider.getContext().getText(Config.errorTexts[7])
										.toString(), Config.errorTexts);
					}
					Log.d("Foursquare Failed: " + msg);
				}

			};
			mFoursquareNetwork = new FoursquareNetwork(this, foursquareListener, Config.foursquare_CLIENT_ID,
					Config.foursquare_CLIENT_SECRET, Config.FourSquare_CALLBACK_URL, ContextProvider
							.getContext().getText(Config.loading).toString(), isInFront);
		}
		
		if (mTwitterEnabled) {
			TwitterDialog.TwDialogListener mTwLoginDialogListener = new TwitterDialog.TwDialogListener() {

				// The value the Twitter dialog passes in is ignored. Success is taken from the
				// call itself, and the user name is fetched separately afterwards.
				public void onComplete(String value) {
					Log.d("Twitter: SUCCESS");
					mTwitterNetwork.VALID_TOKEN = true;
					updateTwitterButton();
					
					if (mTwitterNetwork.VALID_TOKEN) {
						if (mGetTwitterNetworkUserNameTask.getStatus() == AsyncTask.Status.RUNNING ? true : false) {
							return;
						}

						mGetTwitterNetworkUserNameTask = new UserNameTask(mTwitterMsg);
						
						checkAndRunDialog();
						
						mGetTwitterNetworkUserNameTask
								.execute(mTwitterNetwork);
					}
					
				}

				public void onError(String value) {
					if (isInFront) {
						ErrorHelper.showErrorDialog(AbstractSettingsActivity.this, Config.socialTwitter,
								ContextProvider.getContext().getText(Config.errorTexts[7])
										.toString(), Config.errorTexts);
					}
					Log.d("Twitter Failed: " + value);
				}
			};
			mTwitterNetwork = new TwitterNetwork(this, mTwLoginDialogListener,
					Config.twitter_CONSUMER_KEY, Config.twitter_CONSUMER_SECRET, Config.TwitPic_API_KEY,
					Config.Twitter_CALLBACK_URL, ContextProvider.getContext().getText(Config.loading)
							.toString(), isInFront);
		}
		
		// Runs last because it needs the views bound in initLayout and the preferences connector
		// fetched at the top of onCreate.
		checkBoxSpinnerSettings();
	}
	
	private void checkBoxSpinnerSettings() {
		setNotificationMessageButton();
		setNotificationFavoritesButton();
		Log.d("Current favorite notification time: "
				+ mInitCache.notificationTimes[mPreferencesConnector.getFavoritesNotificationTime()]);
		mSpinnerButton
				.setText(mInitCache.notificationTimes[mPreferencesConnector.getFavoritesNotificationTime()]);

		// The time button is usable only while favorite reminders are on.
		// setNotificationFavoritesButton keeps the same rule after each toggle.
		if (mPreferencesConnector.getFavoritesNotification()) {
			mSpinnerButton.setEnabled(true);
		} else {
			mSpinnerButton.setEnabled(false);
		}

		mNotificationMessage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Flips the stored flag. If saving throws, the button below is still redrawn from
				// the stored value, so the image keeps showing what was actually saved.
				try {
					if (mPreferencesConnector.getMessageNotification()) {
						mPreferencesConnector.setMessageNotification(false);
					} else {
						mPreferencesConnector.setMessageNotification(true);
					}
				} catch (PreferencesException ex) {
					if (isInFront) {
						ErrorHelper.makeError(AbstractSettingsActivity.this, ex, Config.errorTexts);
					}
				}
				setNotificationMessageButton();
			}
		});

		mNotificationFavorite.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					if (mPreferencesConnector.getFavoritesNotification()) {
						mPreferencesConnector.setFavoritesNotification(false);
					} else {
						mPreferencesConnector.setFavoritesNotification(true);
					}
				} catch (PreferencesException ex) {
					if (isInFront) {
						ErrorHelper.makeError(AbstractSettingsActivity.this, ex, Config.errorTexts);
					}
				}
				// After the toggle, favorites are reloaded so FavoriteEventHeadersTask can either
				// schedule or cancel their alarms to match the new setting.
				setNotificationFavoritesButton();

				checkAndRunDialog();

				favoriteFillList();
			}
		});

		mSpinnerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Made unclickable so a second tap cannot open a second dialog. Every way out of
				// the dialog (choosing an item, pressing a key, cancelling) makes it clickable
				// again.
				mSpinnerButton.setClickable(false);
				showTimeDialog();
			}
		});

	}
	
	private void showTimeDialog() {
		final AlertDialog.Builder timeDialog = new AlertDialog.Builder(AbstractSettingsActivity.this);
		timeDialog.setTitle(mInitCache.notificationDialogTitle);
		timeDialog.setSingleChoiceItems(mInitCache.notificationTimes,
				mPreferencesConnector.getFavoritesNotificationTime(), new DialogInterface.OnClickListener() {

					// which is the position of the chosen item in notificationTimes. For example,
					// picking the third entry saves 2, sets the button text to
					// notificationTimes[2] and reloads favorites so their alarms are scheduled
					// again. If saving throws, the text and the reload are skipped and the old
					// choice stays.
					public void onClick(DialogInterface dialog, int which) {
						try {
							mPreferencesConnector.setFavoritesNotificationTime(which);

							mSpinnerButton.setText(mInitCache.notificationTimes[which]);

							checkAndRunDialog();

							favoriteFillList();
						} catch (PreferencesException ex) {
							if (isInFront) {
								ErrorHelper.makeError(AbstractSettingsActivity.this, ex, Config.errorTexts);
							}
						}

						mSpinnerButton.setClickable(true);
						dialog.dismiss();
					}
				});
		timeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			// The search key is consumed and leaves the dialog open. Any other key event dismisses
			// it and frees the button.
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					result = true;
				} else {
					dialog.dismiss();
					mSpinnerButton.setClickable(true);
				}
				return result;

			}
		});
		timeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				mSpinnerButton.setClickable(true);
			}
		});
		timeDialog.setCancelable(true);
		timeDialog.show();
	}
	
	private void setNotificationMessageButton() {
		if (mPreferencesConnector.getMessageNotification()) {
			mNotificationMessage.setImageResource(mInitCache.checkedDrawable);
		} else {
			mNotificationMessage.setImageResource(mInitCache.uncheckedDrawable);
		}
	}

	private void setNotificationFavoritesButton() {
		if (mPreferencesConnector.getFavoritesNotification()) {
			mNotificationFavorite.setImageResource(mInitCache.checkedDrawable);
			mSpinnerButton.setEnabled(true);
		} else {
			mNotificationFavorite.setImageResource(mInitCache.uncheckedDrawable);
			mSpinnerButton.setEnabled(false);
		}
	}

	/**
	 * Sets one alarm for each event that starts after the current time. Past events get no alarm.
	 * The alarm text is the formatted start date, a comma, and the location names, and the event
	 * id is passed along to identify the alarm.
	 */
	private void updateNotification(ArrayList<Event> events) {
		for (Event item : events) {
			if ((item.startDate).getTimeInMillis() > System.currentTimeMillis()) {
				StringBuilder mEventLocation = new StringBuilder();
				if (item.locationBoList.size() != 0) {
					int i = 0;
					// The counter i reaches the list size only on the last location, so the
					// separator goes between names and never after the last one. Locations A, B
					// and C give "A, B, C". With no locations the builder stays empty, and the
					// alarm text ends in ", ".
					for (Location loc : item.locationBoList) {
						i++;
						if (i < item.locationBoList.size()) {
							mEventLocation.append(loc.name);
							mEventLocation.append(", ");
						} else {
							mEventLocation.append(loc.name);
						}
					}
				}
				mAlarmHelper.setAlarm(
						TimeConverter.getDate(item.startDate) + ", " + mEventLocation.toString(), item.name,
						item.name, item.id, item.startDate.getTimeInMillis(), AbstractSettingsActivity.this);
			}
		}
	}
	
	private void initLayout() {		
		TextView tvNotificationMessage = (TextView) findViewById(mInitCache.notificationMessageText);
		tvNotificationMessage.setTextColor(Config.mainTextColor);

		TextView tvNotificationMessageData = (TextView) findViewById(mInitCache.notificationMessageDataText);
		tvNotificationMessageData.setTextColor(Config.mainTextColor);

		TextView tvNotificationFavorites = (TextView) findViewById(mInitCache.notificationFavoritesText);
		tvNotificationFavorites.setTextColor(Config.mainTextColor);

		mFacebookImage = (ImageView) findViewById(mInitCache.facebookImage);

		mTwitterImage = (ImageView) findViewById(mInitCache.twitterImage);

		mFoursquareImage = (ImageView) findViewById(mInitCache.foursquareImage);

		mNotificationMessage = (ImageButton) findViewById(mInitCache.checkboxNotificationMessage);

		mNotificationFavorite = (ImageButton) findViewById(mInitCache.checkboxNotificationFavorites);

		mSpinnerButton = (Button) findViewById(mInitCache.spinnerFavorites);
		mSpinnerButton.setTextColor(UIElements.getMainGreySelector());

		mServerMessageLayout = (LinearLayout) findViewById(mInitCache.layoutServerMessage);

		mFavoriteMessageLayout = (LinearLayout) findViewById(mInitCache.layoutFavoriteMessage);
		mFavoriteSpinnerLayout = (LinearLayout) findViewById(mInitCache.layoutFavoriteSpinner);
		
		// Hides both favorites rows as a pair when the feature is off. The click listeners on
		// those views are still attached later.
		if (Config.FAVORITE_ENABLED == true) {
			mFavoriteMessageLayout.setVisibility(View.VISIBLE);
			mFavoriteSpinnerLayout.setVisibility(View.VISIBLE);
		} else {
			mFavoriteMessageLayout.setVisibility(View.GONE);
			mFavoriteSpinnerLayout.setVisibility(View.GONE);
		}

		// An enabled network gets its label and a login or logout click handler. A disabled one
		// only has its row hidden, so its message field stays null and is used only behind this
		// same flag.
		if (mFacebookEnabled) {
			mFacebookMsg = (TextView) findViewById(mInitCache.facebookMsg);
			mFacebookMsg.setTextColor(UIElements.getMainGreySelector());

			mFacebookLogInOut = (LinearLayout) findViewById(mInitCache.facebookLogInOutBtn);
			mFacebookLogInOut.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// With a valid token the click logs out; without one it opens the network's
					// login dialog. The running name fetch is cancelled first so its result does
					// not overwrite the label after logout.
					if (mFacebookNetwork.VALID_TOKEN) {
						mGetFacebookNetworkUserNameTask.cancel(true);

						// Ignores the click while a logout for this network is still running, and
						// leaves the cancelled name fetch as it is.
						if (mLogoutFacebookNetworkTask.getStatus() == AsyncTask.Status.RUNNING ? true : false) {
							return;
						}

						mLogoutFacebookNetworkTask = new LogoutTask();

						checkAndRunDialog();

						mLogoutFacebookNetworkTask.execute(mFacebookNetwork);
					} else {
						mFacebookNetwork.showDialog(AbstractSettingsActivity.this);
					}
				}
			});
		} else {
			mFacebookLogInOut = (LinearLayout) findViewById(mInitCache.facebookLogInOutBtn);
			mFacebookLogInOut.setVisibility(View.GONE);
		}

		if (mFourSquareEnabled) {
			mFoursquareMsg = (TextView) findViewById(mInitCache.foursquareMsg);
			mFoursquareMsg.setTextColor(UIElements.getMainGreySelector());

			mFoursquareLogInOut = (LinearLayout) findViewById(mInitCache.foursquareLogInOutBtn);
			mFoursquareLogInOut.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (mFoursquareNetwork.VALID_TOKEN) {
						mGetFourSquareNetworkUserNameTask.cancel(true);

						if (mLogoutFourSquareNetworkTask.getStatus() == AsyncTask.Status.RUNNING ? true : false) {
							return;
						}

						mLogoutFourSquareNetworkTask = new LogoutTask();

						checkAndRunDialog();

						mLogoutFourSquareNetworkTask.execute(mFoursquareNetwork);
					} else {
						mFoursquareNetwork.showDialog(AbstractSettingsActivity.this);
					}
				}
			});
		} else {
			mFoursquareLogInOut = (LinearLayout) findViewById(mInitCache.foursquareLogInOutBtn);
			mFoursquareLogInOut.setVisibility(View.GONE);
		}

		if (mTwitterEnabled) {
			mTwitterMsg = (TextView) findViewById(mInitCache.twitterMsg);
			mTwitterMsg.setTextColor(UIElements.getMainGreySelector());

			mTwitterLogInOut = (LinearLayout) findViewById(mInitCache.twitterLogInOutBtn);
			mTwitterLogInOut.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (mTwitterNetwork.VALID_TOKEN) {
						mGetTwitterNetworkUserNameTask.cancel(true);

						if (mLogoutTwitterNetworkTask.getStatus() == AsyncTask.Status.RUNNING ? true : false) {
							return;
						}

						mLogoutTwitterNetworkTask = new LogoutTask();

						checkAndRunDialog();

						mLogoutTwitterNetworkTask.execute(mTwitterNetwork);
					} else {
						mTwitterNetwork.showDialog(AbstractSettingsActivity.this);
					}
				}
			});
		} else {
			mTwitterLogInOut = (LinearLayout) findViewById(mInitCache.twitterLogInOutBtn);
			mTwitterLogInOut.setVisibility(View.GONE);
		}
	}

	@Override
	public MenuType getMenuType() {
		return MenuType.settings;
	}

	@Override
	protected void onResume() {
		// Records a page view for this screen each time it comes to the front.
		mTracker.trackPageView("/Settings");
		
		Log.d("AbstractSettings onResume");
		
		updateFacebookButton();
		updateFoursquareButton();
		updateTwitterButton();

		// The && short-circuits, so a disabled network's null object is never read. The name is
		// fetched again on each resume while the token is valid, unless a fetch is already
		// running.
		if (mFacebookEnabled && mFacebookNetwork.VALID_TOKEN) {
			if (!(mGetFacebookNetworkUserNameTask.getStatus() == AsyncTask.Status.RUNNING ? true : false)) {
				mGetFacebookNetworkUserNameTask = new UserNameTask(mFacebookMsg);

				checkAndRunDialog();

				mGetFacebookNetworkUserNameTask.execute(mFacebookNetwork);
			}
		}

		if (mFourSquareEnabled && mFoursquareNetwork.VALID_TOKEN) {
			if (!(mGetFourSquareNetworkUserNameTask.getStatus() == AsyncTask.Status.RUNNING ? true : false)) {
				mGetFourSquareNetworkUserNameTask = new UserNameTask(mFoursquareMsg);

				checkAndRunDialog();

				mGetFourSquareNetworkUserNameTask.execute(mFoursquareNetwork);
			}
		}

		if (mTwitterEnabled && mTwitterNetwork.VALID_TOKEN) {
			if (!(mGetTwitterNetworkUserNameTask.getStatus() == AsyncTask.Status.RUNNING ? true : false)) {
				mGetTwitterNetworkUserNameTask = new UserNameTask(mTwitterMsg);

				checkAndRunDialog();

				mGetTwitterNetworkUserNameTask.execute(mTwitterNetwork);
			}
		}

		// The parent's onResume runs only after every fetch above has been started.
		super.onResume();
	}

	private void updateFacebookButton() {
		if (mFacebookEnabled) {
			Log.d("Update facebookButton");
			// With a valid token the coloured image is shown and the label is left for
			// UserNameTask to fill. Otherwise the grey image is shown and the label goes back to
			// the network's name.
			if (mFacebookNetwork.VALID_TOKEN) {
				mFacebookImage.setBackgroundResource(mInitCache.imgFacebook);
			} else {
				mFacebookImage.setBackgroundResource(mInitCache.imgFacebookGrey);
				mFacebookMsg.setText(Config.socialFacebook);
			}
		}
	}

	private void updateFoursquareButton() {
		if (mFourSquareEnabled) {
			Log.d("Update foursquareButton");
			if (mFoursquareNetwork.VALID_TOKEN) {
				mFoursquareImage.setBackgroundResource(mInitCache.imgFoursquare);
			} else {
				mFoursquareImage.setBackgroundResource(mInitCache.imgFoursquareGrey);
				mFoursquareMsg.setText(Config.socialFoursquare);
			}
		}
	}

	private void updateTwitterButton() {
		if (mTwitterEnabled) {
			Log.d("Update twitterButton");
			if (mTwitterNetwork.VALID_TOKEN) {
				mTwitterImage.setBackgroundResource(mInitCache.imgTwitter);
			} else {
				mTwitterImage.setBackgroundResource(mInitCache.imgTwitterGrey);
				mTwitterMsg.setText(Config.socialTwitter);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only Facebook receives activity results here. The other two networks finish their login
		// through their own dialogs and listeners.
		if (mFacebookEnabled) {
			mFacebookNetwork.authorizeCallback(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void checkAndRunDialog() {

		// The login rows are disabled before the parent shows its dialog, so no login or logout
		// can start while a job runs.
		setEnableUI(false);
		super.checkAndRunDialog();
	}

	@Override
	public void checkAndCloseDialog() {
		super.checkAndCloseDialog();
		// The rows are enabled again only after the parent's close has run.
		setEnableUI(true);
	}

	private class UserNameTask extends GetSocialNetworkUserNameTask {
		/**
		 * The label this fetch writes to. It is null only in the placeholder instances that are
		 * never executed.
		 */
		private TextView SocialNetworkNameTextView;

		public UserNameTask(TextView tv) {
			SocialNetworkNameTextView = tv;
		}

		@Override
		protected void onPostExecute(String userName) {
			Log.d("getSocialNetworkUserNameTask finished.");

			if (userName != null) {
				Log.d("SocialNetwork Name: " + userName);

				// Writes the user name, a space and loginedText into the network's label. A null
				// name leaves the label unchanged, and the dialog is closed in both cases.
				SocialNetworkNameTextView.setText(userName + ' ' + mInitCache.loginedText);
			} else {
				Log.d("No SocailNetwork name!");
			}

			checkAndCloseDialog();
		}

	}

	private class LogoutTask extends LogoutSocialNetworkTask {

		/**
		 * Redraws all three rows because LogoutTask keeps no record of which network it is logging
		 * out. Each update method skips a disabled network by its own flag.
		 */
		protected void onProgressUpdate(Void... values) {
			updateFacebookButton();
			updateFoursquareButton();
			updateTwitterButton();
			super.onProgressUpdate(values);

			checkAndCloseDialog();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The dialog is closed here as well as in onProgressUpdate.
			checkAndCloseDialog();
		}
	}
	
	private void favoriteFillList() {
		// compareTo against RUNNING is nonzero exactly when the task is PENDING or FINISHED. Only
		// then is a new id fetch started, so no two id fetches overlap.
		if (mGetFavoritesID.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			mGetFavoritesID = new FavoriteIdsTask();
			mGetFavoritesID.execute();
		}
	}
	
	private class FavoriteIdsTask extends GetFavoritesTask {

		@Override
		protected void onPostExecute(ArrayList<Integer> result) {
			// ex is the error recorded by the base task. In this case no header fetch starts and
			// only the dialog is closed.
			if (isExceptionExist()) {
				
				if (isInFront) {						
					ErrorHelper.makeError(AbstractSettingsActivity.this, ex, Config.errorTexts);
				}
				
			} else {
				// Headers are fetched only when at least one favorite id came back and no header
				// fetch is already running. An empty list leaves every alarm as it is.
				if (mGetFavoritesEventHeaders.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0 && result.size() > 0) {
					mGetFavoritesEventHeaders = new FavoriteEventHeadersTask();
					mGetFavoritesEventHeaders.execute(result);
					// the header task closes the dialog when it ends
					return;
				}
			}
			// Runs on every other path, error included, to balance the checkAndRunDialog that came
			// before.
			checkAndCloseDialog();
		}

	}

	private class FavoriteEventHeadersTask extends GetFavoriteEventHeaders {

		@Override
		protected void onPostExecute(ArrayList<Event> events) {
			if (isExceptionExist()) {
				if (isInFront) {
					ErrorHelper.makeError(AbstractSettingsActivity.this, ex, Config.errorTexts);
				}				
			} else {
				// Every favorite's alarm is stopped, past ones included, and then only future
				// events get a new one. For example, three favorites with one already past gives
				// three stops and two new alarms. The stop call identifies each alarm only by
				// event id and passes empty strings for the text fields.
				if (mPreferencesConnector.getFavoritesNotification()) {
					// clear existing alarms before rescheduling the upcoming favorites
					for (Event item : events) {
						mAlarmHelper.stopAlarm("", "", "", item.id, AbstractSettingsActivity.this);
					}
					updateNotification(events);
				} else {
					try {
						// With notifications off, the time index (and its button) is reset to 0
						// and every favorite's alarm is cancelled.
						mPreferencesConnector.setFavoritesNotificationTime(0);
						mSpinnerButton.setText(mInitCache.notificationTimes[0]);
					} catch (PreferencesException e) {
						// A failed save is only logged. The button text update is then skipped,
						// but the alarms below are still cancelled.
						Log.d("Preferences commit fail!");
					}
					for (Event item : events) {
						mAlarmHelper.stopAlarm("", "", "", item.id, AbstractSettingsActivity.this);
					}
				}
			}
			checkAndCloseDialog();
		}

	}
	
	/**
	 * Each login row is enabled or disabled only when its network is on and the row has been
	 * looked up. A row stays null until initLayout runs.
	 */
	private void setEnableUI(boolean enable) {
		
		if ( mFacebookEnabled && mFacebookLogInOut != null )
			mFacebookLogInOut.setEnabled(enable);
		
		if ( mFourSquareEnabled && mFoursquareLogInOut != null )
			mFoursquareLogInOut.setEnabled(enable);
		
		if ( mTwitterEnabled && mTwitterLogInOut != null )
			mTwitterLogInOut.setEnabled(enable);
	}
}
