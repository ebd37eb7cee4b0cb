package com.zalvivan.eventmanager.sociallibrary.twitter;

import android.content.Context;

import com.zalvivan.eventmanager.sociallibrary.facebook.FbDialog;

/**
 * The Twitter sign-in dialog: its page redirects to the callback URL with the access token.
 */
public class TwitterDialog extends FbDialog {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterDialog(Context context, String url, String callbackUrl, String loadingText, DialogListener listener) {
		// There is no close icon, so only Back cancels. The listener gets the callback URL's
		// parameters.
		super(context, url, callbackUrl, loadingText, null, listener);
	}
}
