/*
 * Signs the user in to Facebook and posts feed stories. showDialog starts the Facebook app's
 * ProxyAuth activity when it resolves, and the activity must then pass the result on to
 * authorizeCallback. Otherwise it opens an FbDialog on the OAuth page. Either path hands a token
 * to signedIn, which stores it and calls onSuccess, or reports onFail. getUserName and
 * postMessageDialog use the stored token.
 */
package com.zalvivan.eventmanager.sociallibrary.facebook.bl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.sociallibrary.bl.SocialNetwork;
import com.zalvivan.eventmanager.sociallibrary.facebook.DialogError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FacebookError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FbDialog;
import com.zalvivan.eventmanager.sociallibrary.facebook.bo.FacebookPost;
import com.zalvivan.eventmanager.supportlibrary.Config;

/**
 * The Facebook account: sign-in through the Facebook app when the device has it (its result comes
 * back through authorizeCallback), else through the sign-in dialog; the user's name; and the feed
 * dialog that posts a story.
 */
public class FacebookNetwork extends SocialNetwork {

	/**
	 * FbDialog ends the web flow at any URL starting with this, so that URL's parameters carry the
	 * token or the error.
	 */
	private static final String REDIRECT_URL = "fbconnect://success";
	private static final int AUTHORIZE_REQUEST = 32665;

	public interface FbAuthListener {
		void onSuccess();

		void onFail(String error);
	}

	private FbAuthListener mListener;
	private String mScope;
	private String mAppId;
	private String mLoadingText;
	private Drawable mCloseIcon;

	public FacebookNetwork(Activity activity, FbAuthListener listener, boolean isInFront, String[] permissions,
			String appId, String loadingText, Drawable closeIcon) {
		super("facebook");
		mListener = listener;
		// Permissions join with commas, so {"a", "b"} becomes "a,b", and an empty array gives an
		// empty scope.
		mScope = TextUtils.join(",", permissions);
		mAppId = appId;
		mLoadingText = loadingText;
		mCloseIcon = closeIcon;
	}

	public void showDialog(Activity activity) {
		Intent app = new Intent().setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth")
				.putExtra("client_id", mAppId).putExtra("scope", mScope);
		// resolveActivity returns null when the app is absent.
		if (activity.getPackageManager().resolveActivity(app, 0) != null) {
			activity.startActivityForResult(app, AUTHORIZE_REQUEST);
			return;
		}
		String url = Config.facebookApiUrl + "/dialog/oauth?" + query("client_id", mAppId, "scope", mScope,
				"type", "user_agent", "redirect_uri", REDIRECT_URL);
		new FbDialog(activity, url, REDIRECT_URL, mLoadingText, mCloseIcon, new FbDialog.DialogListener() {
			public void onComplete(Bundle values) {
				signedIn(values.getString("access_token"), "no access token");
			}

			public void onFacebookError(FacebookError e) {
				mListener.onFail(e.getMessage());
			}

			public void onError(DialogError e) {
				mListener.onFail(e.getMessage());
			}

			public void onCancel() {
				mListener.onFail("cancelled");
			}
		}).show();
	}

	/** Takes the Facebook app's sign-in result. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored, so an activity may pass every result here.
		if (requestCode == AUTHORIZE_REQUEST) {
			boolean ok = resultCode == Activity.RESULT_OK && data != null;
			// RESULT_OK with data reads the token and error extras; a missing token then fails
			// with the app's error text, which may be null. Any other result fails as "cancelled".
			signedIn(ok ? data.getStringExtra("access_token") : null, ok ? data.getStringExtra("error") : "cancelled");
		}
	}

	private void signedIn(String token, String error) {
		if (token != null) {
			// setToken stores the token under "facebook" in preferences, so it survives restarts
			// and VALID_TOKEN becomes true.
			setToken(token);
			mListener.onSuccess();
		} else {
			mListener.onFail(error);
		}
	}

	@Override
	public String getUserName() throws AbstractLoggerException {
		// Without a token, query sends access_token empty. A non-2xx answer or a body that is not
		// JSON throws from request.
		return request("GET", Config.facebookApiUrl + "/me?" + query("fields", "name", "access_token", mToken), null)
				.get("name").getAsString();
	}

	/** Shows the feed dialog for the post; its result goes to the listener. */
	public void postMessageDialog(Activity activity, FacebookPost post, FbDialog.DialogListener listener) {
		// Null post fields go as empty values, since query turns null into "".
		String url = Config.facebookApiUrl + "/dialog/feed?" + query("app_id", mAppId, "access_token", mToken,
				"redirect_uri", REDIRECT_URL, "name", post.name, "caption", post.caption,
				"description", post.description, "picture", post.picture, "link", post.link);
		new FbDialog(activity, url, REDIRECT_URL, mLoadingText, mCloseIcon, listener).show();
	}
}
