/*
 * Runs a web sign-in or post flow inside a translucent dialog and turns its end into a listener
 * call. The WebView loads the start URL, and every later navigation passes through
 * shouldOverrideUrlLoading. That method ends the flow once a URL begins with redirectUrl, and
 * parseUrl turns that URL's query and fragment into a Bundle. A progress spinner shows during each
 * page load. Load errors go to onError, and cancelling with the back key or the close icon goes to
 * onCancel.
 */
package com.zalvivan.eventmanager.sociallibrary.facebook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;

import java.net.URLDecoder;

/**
 * A dialog with a web page (sign-in or post) that ends when the page redirects to the redirect
 * URL: the redirect's parameters go to the listener. Back or the close icon cancel it.
 */
public class FbDialog extends Dialog {

	private static Logger Log = new Logger(FbDialog.class);

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public FbDialog(Context context, String url, final String redirectUrl, String loadingText, Drawable closeIcon,
			final DialogListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		final ProgressDialog spinner = new ProgressDialog(context);
		spinner.setMessage(loadingText);

		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false hands any other URL back to the WebView, which loads it
				// normally.
				if (!url.startsWith(redirectUrl)) {
					return false;
				}
				Log.d("Redirect: " + url);
				// Closing with dismiss rather than cancel keeps the cancel listener from also
				// reporting onCancel.
				spinner.dismiss();
				dismiss();
				Bundle values = parseUrl(url);
				String error = values.getString("error");
				if (error == null) {
					listener.onComplete(values);
				} else if (error.equals("access_denied")) {
					listener.onCancel();
				} else {
					listener.onFacebookError(new FacebookError(error));
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				spinner.dismiss();
				dismiss();
				listener.onError(new DialogError(description + " " + failingUrl));
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				spinner.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				spinner.dismiss();
			}
		});

		FrameLayout frame = new FrameLayout(context);
		frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (closeIcon != null) {
			ImageView close = new ImageView(context);
			close.setImageDrawable(closeIcon);
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancel();
				}
			});
			frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(frame);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				spinner.dismiss();
				listener.onCancel();
			}
		});
		// Loading comes last, after the client is set, so even the first redirect is caught.
		webView.loadUrl(url);
	}

	/** The parameters of a URL's query and fragment. */
	@SuppressWarnings("deprecation")
	private static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		// Everything up to the first ? or # is cut, then pairs split on &, # or ?:
		// "cb?a=1#access_token=x%20y&e" gives a=1 and access_token="x y", and e, which has no =,
		// is dropped.
		for (String pair : url.replaceFirst("^[^?#]*[?#]?", "").split("[&#?]")) {
			// Splitting at the first = only keeps any = inside the value; a repeated name keeps
			// its last value.
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				values.putString(URLDecoder.decode(nameValue[0]), URLDecoder.decode(nameValue[1]));
			}
		}
		return values;
	}
}
