/*
 * Shows the feedback form and, on send, hands it to a mail app: onCreate sets the layout, colours
 * the app name and wires the send button, and send reads the recipient from the feedback table,
 * composes a plain-text body and starts an ACTION_SENDTO Intent. The app itself never sends
 * anything; the user finishes the mail in the other app.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.ui.AbstractParentActivity;
import com.zalvivan.eventmanagercomponent.feedback.bc.FeedbackDbConnector;

/**
 * The feedback form. Send hands a mail with the labelled name, mail, rating and comment to the
 * address of the Feedback table.
 */
public class FeedbackActivity extends AbstractParentActivity {

	private EditText mName;
	private EditText mMail;
	private RatingBar mRating;
	private EditText mComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, the same order the other screens here use, so
		// the parent's setup runs on views that already exist.
		setContentView(R.layout.screen_feedback);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.screen_feedback_appname)).setTextColor(Config.mainTextColor);
		mName = (EditText) findViewById(R.id.screen_feedback_name_edittext);
		mMail = (EditText) findViewById(R.id.screen_feedback_mail_edittext);
		mRating = (RatingBar) findViewById(R.id.screen_feedback_ratingbar);
		mComment = (EditText) findViewById(R.id.screen_feedback_feedback_edittext);
		findViewById(R.id.screen_feedback_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		// The connector is opened for each send and closed right after the one read.
		FeedbackDbConnector dc = FeedbackDbConnector.open();
		String address = dc.getFeedbackMail();
		dc.close();
		// Each line is a localized label, a space and the value; the rating is rounded with
		// Math.round, so 3.5 stars gives 4 and 2.4 gives 2.
		String body = getString(R.string.feedback_mail_body_name) + " " + mName.getText() + "\n"
				+ getString(R.string.feedback_mail_body_mail) + " " + mMail.getText() + "\n"
				+ getString(R.string.feedback_mail_body_rating) + " " + Math.round(mRating.getRating()) + "\n"
				+ getString(R.string.feedback_mail_body_comment) + " " + mComment.getText();
		// With ACTION_SENDTO and a mailto: Uri, only apps that handle the mailto scheme are
		// offered.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		mail.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(mail);
		// The toast appears as soon as the mail app is started, so it confirms the hand-off and
		// not delivery.
		Toast.makeText(this, R.string.feedback_send_toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public MenuType getMenuType() {
		return MenuType.feedback;
	}

	@Override
	protected void onResume() {
		// The page view is logged before super.onResume, as in the check-in screen.
		mTracker.trackPageView("/Feedback");
		super.onResume();
	}
}
