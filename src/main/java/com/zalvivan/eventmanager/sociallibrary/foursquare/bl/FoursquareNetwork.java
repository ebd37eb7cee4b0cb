/*
 * Signs the user in to Foursquare through an FbDialog and calls the Foursquare API with the token
 * saved under "foursquare". showDialog asks for a token in the redirect, and on success setToken
 * stores it. The static searchVenues and checkin read that token back from preferences rather than
 * from an instance. Every call goes through SocialNetwork.request, so failures arrive as
 * AbstractLoggerException.
 */
package com.zalvivan.eventmanager.sociallibrary.foursquare.bl;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.sociallibrary.bl.SocialNetwork;
import com.zalvivan.eventmanager.sociallibrary.facebook.DialogError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FacebookError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FbDialog;
import com.zalvivan.eventmanager.sociallibrary.foursquare.Foursquare;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bo.FourSquareVenue;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.PersonLocation;

import java.util.ArrayList;

/**
 * The Foursquare account: sign-in dialog, the user's name, venues near a point and check-in, the
 * last two with the stored token.
 */
public class FoursquareNetwork extends SocialNetwork {

	/**
	 * The same key names the stored token for the instance and for the static calls.
	 */
	private static final String KEY = "foursquare";
	private static final String VERSION = "20120601";

	private Foursquare.FsqAuthListener mListener;
	private String mClientId;
	private String mCallbackUrl;
	private String mLoadingText;

	public FoursquareNetwork(Activity activity, Foursquare.FsqAuthListener listener, String clientId,
			String clientSecret, String callbackUrl, String loadingText, boolean isInFront) {
		super(KEY);
		mListener = listener;
		mClientId = clientId;
		mCallbackUrl = callbackUrl;
		mLoadingText = loadingText;
	}

	public void showDialog(Activity activity) {
		String url = Config.foursquareApiUrl + "/oauth2/authenticate?"
				+ query("client_id", mClientId, "response_type", "token", "redirect_uri", mCallbackUrl);
		new FbDialog(activity, url, mCallbackUrl, mLoadingText, null, new FbDialog.DialogListener() {
			public void onComplete(Bundle values) {
				// A redirect without access_token still reaches onComplete, so it fails here as
				// "no access token".
				String token = values.getString("access_token");
				if (token != null) {
					setToken(token);
					mListener.onSuccess();
				} else {
					mListener.onFail("no access token");
				}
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

	@Override
	public String getUserName() throws AbstractLoggerException {
		// The first name is read from response.user in the answer.
		return request("GET", Config.foursquareApiUrl + "/v2/users/self?" + query("oauth_token", mToken, "v", VERSION),
				null).getAsJsonObject("response").getAsJsonObject("user").get("firstName").getAsString();
	}

	/** The venues near the location. */
	public static ArrayList<FourSquareVenue> searchVenues(PersonLocation location) throws AbstractLoggerException {
		JsonArray venues = request("GET", Config.foursquareApiUrl + "/v2/venues/search?"
				+ query("ll", location.latitude + "," + location.longitude, "oauth_token", getStoredToken(KEY),
						"v", VERSION), null).getAsJsonObject("response").getAsJsonArray("venues");
		// Gson fills one FourSquareVenue per array element; fields the answer lacks stay null or
		// 0.
		return new Gson().fromJson(venues, new TypeToken<ArrayList<FourSquareVenue>>() {
		}.getType());
	}

	/**
	 * Checks in at the venue with the shout; broadcast says who hears of it ("private", or
	 * "public" with ",facebook" and ",twitter").
	 */
	public static void checkin(String venueId, String shout, String broadcast) throws AbstractLoggerException {
		// The values go as a form body. The JSON answer is discarded, but a failure still throws.
		request("POST", Config.foursquareApiUrl + "/v2/checkins/add", query("venueId", venueId, "shout", shout,
				"broadcast", broadcast, "oauth_token", getStoredToken(KEY), "v", VERSION));
	}
}
