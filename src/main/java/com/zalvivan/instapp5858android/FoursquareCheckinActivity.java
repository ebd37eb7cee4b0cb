/*
 * Runs a Foursquare check-in from a form: the venue name heads it, a counter shows how many of the
 * 140 shout characters are left, and three check boxes widen the broadcast. The button builds the
 * broadcast list and starts CheckinTask with venue id, shout and broadcast; the task calls
 * FoursquareNetwork.checkin off the UI thread, then onPostExecute sets the Config flags, closes
 * the progress dialog and finishes the activity, on success and on failure alike.
 */
package com.zalvivan.instapp5858android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bl.FoursquareNetwork;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.ui.AbstractParentActivity;

/**
 * The Foursquare check-in at the venue "VENUE_NAME"/"VENUE_ID": a shout of up to 140 characters and
 * who hears of it. The check-in's result goes to Config.isCheckInFoursquare and
 * isSuccessCheckInFoursquare, which the screen that started the share reports, and the screen
 * closes.
 */
public class FoursquareCheckinActivity extends AbstractParentActivity {

	private static Logger Log = new Logger(FoursquareCheckinActivity.class);
	/**
	 * The counter shows 140 minus the shout's length, e.g. a 25-character shout shows 115.
	 */
	private static final int MAX_SHOUT = 140;

	private EditText mShout;
	private CheckBox mShareFollowers;
	private CheckBox mShareFacebook;
	private CheckBox mShareTwitter;
	/**
	 * Starting with a task that has not run means the first click's status check sees a pending
	 * task, not null.
	 */
	private CheckinTask mCheckinTask = new CheckinTask();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screen_checkin);
		super.onCreate(savedInstanceState);
		TextView venue = (TextView) findViewById(R.id.checkin_VenueTextView);
		venue.setText(getIntent().getStringExtra("VENUE_NAME"));
		venue.setTextColor(Config.mainTextColor);
		mShout = (EditText) findViewById(R.id.checkin_shoutEditText);
		// Final so the anonymous TextWatcher can reach it; the count only changes after the first
		// edit.
		final TextView counter = (TextView) findViewById(R.id.checkin_shoutCounterTextView);
		counter.setTextColor(Config.mainTextColor);
		mShout.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				counter.setText(String.valueOf(MAX_SHOUT - s.length()));
			}
		});
		mShareFollowers = (CheckBox) findViewById(R.id.checkbox_sharefollowers);
		mShareFacebook = (CheckBox) findViewById(R.id.checkin_sharefacebookCheckBox);
		mShareTwitter = (CheckBox) findViewById(R.id.checkin_sharetwitterCheckbox);
		mShareFollowers.setTextColor(Config.mainTextColor);
		mShareFacebook.setTextColor(Config.mainTextColor);
		mShareTwitter.setTextColor(Config.mainTextColor);

		findViewById(R.id.foursquare_checkin_imgbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An AsyncTask can run only once, so each check-in gets a new task; while one is
				// running, further clicks do nothing.
				if (mCheckinTask.getStatus() != AsyncTask.Status.RUNNING) {
					// The list always starts with "public"; with followers and twitter checked it
					// is "public,followers,twitter".
					String broadcast = "public" + (mShareFollowers.isChecked() ? ",followers" : "")
							+ (mShareFacebook.isChecked() ? ",facebook" : "")
							+ (mShareTwitter.isChecked() ? ",twitter" : "");
					mCheckinTask = new CheckinTask();
					// The progress dialog opens before the task starts and is closed in
					// onPostExecute.
					checkAndRunDialog();
					// The order venue id, shout, broadcast matches params[0], params[1] and
					// params[2] in doInBackground.
					mCheckinTask.execute(getIntent().getStringExtra("VENUE_ID"), mShout.getText().toString(), broadcast);
				}
			}
		});
	}

	@Override
	public MenuType getMenuType() {
		// The share menu type leads to FoursquareVenueListActivity in InstAppApplication's
		// menuTargets, and from there to this screen.
		return MenuType.share;
	}

	@Override
	protected void onResume() {
		mTracker.trackPageView("/FourSquareCheckin");
		super.onResume();
	}

	/** Checks in with venue id, shout and broadcast, then closes the screen. */
	private class CheckinTask extends BaseAsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				FoursquareNetwork.checkin(params[0], params[1], params[2]);
				return true;
			} catch (AbstractLoggerException e) {
				// The exception is kept in the task's ex field so that onPostExecute, on the UI
				// thread, can log it.
				ex = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (isExceptionExist()) {
				Log.d("Check-in failed: " + ex.getMessage());
			}
			// isCheckInFoursquare is set on failure too: it marks that an attempt ended, while
			// isSuccessCheckInFoursquare carries its outcome.
			Config.isCheckInFoursquare = true;
			Config.isSuccessCheckInFoursquare = result;
			checkAndCloseDialog();
			finish();
		}
	}
}
