/*
 * Signs the user in to Twitter through a TwitterDialog and tweets with the stored token.
 * showDialog takes the oauth_token from the callback redirect and stores it, and getUserName and
 * publish send it along with the consumer key. publish first uploads an existing image to TwitPic
 * through uploadImage and appends the returned link to the text. It then posts the status and
 * leaves the HTTP status in the static TWITTER_POST_RESPONSE.
 */
package com.zalvivan.eventmanager.sociallibrary.twitter.bl;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonParser;
import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.sociallibrary.bl.SocialNetwork;
import com.zalvivan.eventmanager.sociallibrary.facebook.DialogError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FacebookError;
import com.zalvivan.eventmanager.sociallibrary.facebook.FbDialog;
import com.zalvivan.eventmanager.sociallibrary.twitter.TwitterDialog;
import com.zalvivan.eventmanager.sociallibrary.twitter.bo.TwitterPost;
import com.zalvivan.eventmanager.supportlibrary.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The Twitter account: sign-in dialog, the user's name, and tweets whose image goes to TwitPic.
 */
public class TwitterNetwork extends SocialNetwork {

	/** HTTP status of the last tweet; Twitter answers a repeated status with 403. */
	public static int TWITTER_POST_RESPONSE;

	private TwitterDialog.TwDialogListener mListener;
	private String mConsumerKey;
	private String mTwitPicKey;
	private String mCallbackUrl;
	private String mLoadingText;

	public TwitterNetwork(Activity activity, TwitterDialog.TwDialogListener listener, String consumerKey,
			String consumerSecret, String twitPicKey, String callbackUrl, String loadingText, boolean isInFront) {
		super("twitter");
		mListener = listener;
		mConsumerKey = consumerKey;
		mTwitPicKey = twitPicKey;
		mCallbackUrl = callbackUrl;
		mLoadingText = loadingText;
	}

	public void showDialog(Activity activity) {
		String url = Config.twitterApiUrl + "/oauth/authorize?"
				+ query("oauth_consumer_key", mConsumerKey, "oauth_callback", mCallbackUrl);
		new TwitterDialog(activity, url, mCallbackUrl, mLoadingText, new FbDialog.DialogListener() {
			public void onComplete(Bundle values) {
				// The token comes from the callback URL's parameters as FbDialog parsed them;
				// without one, the sign-in fails as "no access token".
				String token = values.getString("oauth_token");
				if (token != null) {
					setToken(token);
					mListener.onComplete(token);
				} else {
					mListener.onError("no access token");
				}
			}

			public void onFacebookError(FacebookError e) {
				mListener.onError(e.getMessage());
			}

			public void onError(DialogError e) {
				mListener.onError(e.getMessage());
			}

			public void onCancel() {
				mListener.onError("cancelled");
			}
		}).show();
	}

	@Override
	public String getUserName() throws AbstractLoggerException {
		return request("GET", Config.twitterApiUrl + "/1/account/verify_credentials.json?"
				+ query("oauth_consumer_key", mConsumerKey, "oauth_token", mToken), null).get("name").getAsString();
	}

	/** Tweets the text, with the link of its image on TwitPic when the image file is there. */
	public void publish(TwitterPost post) throws AbstractLoggerException {
		String url = Config.twitterApiUrl + "/1/statuses/update.json";
		// Reset first, so a failure before any answer, such as in the upload, leaves 0 rather than
		// the last tweet's status.
		TWITTER_POST_RESPONSE = 0;
		try {
			String status = post.text;
			if (post.image != null && post.image.exists()) {
				// With text "Hi" and an uploaded link L, the status becomes "Hi L"; a missing file
				// leaves the text alone.
				status += " " + uploadImage(post.image, post.text);
			}
			HttpURLConnection connection = connect("POST", url, "application/x-www-form-urlencoded",
					query("oauth_consumer_key", mConsumerKey, "oauth_token", mToken, "status", status).getBytes("UTF-8"));
			// Read before read(), which throws ServerException on a non-2xx answer, so a 403 is
			// still recorded.
			TWITTER_POST_RESPONSE = connection.getResponseCode();
			read(connection);
		} catch (IOException e) {
			throw new ConnectionException(url, e);
		}
	}

	/** Uploads the image to TwitPic and returns its link. */
	private String uploadImage(File image, String message) throws IOException, AbstractLoggerException {
		// The timestamp makes the boundary unlikely to occur inside the file.
		String boundary = "----instapp" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Writes the key, message and media parts in that order. Each part opens with --boundary,
		// its own headers and a blank line, and the file bytes follow directly.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + mTwitPicKey
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"message\"\r\n\r\n" + message
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"media\"; filename=\""
				+ image.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(image);
		byte[] buffer = new byte[1024];
		// Copies the file in 1024-byte blocks until read returns -1 at the end of the file; the
		// whole image is held in memory.
		for (int read; (read = in.read(buffer)) > 0;) {
			body.write(buffer, 0, read);
		}
		in.close();
		// The closing boundary ends in -- to mark the last part.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		String answer = read(connect("POST", Config.twitPicApiUrl + "/2/upload.json",
				"multipart/form-data; boundary=" + boundary, body.toByteArray()));
		// TwitPic's JSON answer gives the image link in its url field.
		return JsonParser.parseString(answer).getAsJsonObject().get("url").getAsString();
	}
}
