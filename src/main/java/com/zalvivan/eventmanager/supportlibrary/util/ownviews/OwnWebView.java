package com.zalvivan.eventmanager.supportlibrary.util.ownviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The library's WebView, with the link handling its screens share.
 */
public class OwnWebView extends WebView {

    public OwnWebView(Context context) {
        super(context);
    }

    public OwnWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the address in the device's browser. */
    public static void startExternalBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Turns JavaScript and zoom on or off. When off, a tapped link opens in the external browser
     * instead of this view.
     */
    public void setEnableBrowserFeatures(final Activity activity, final boolean isEnabled) {
        getSettings().setJavaScriptEnabled(isEnabled);
        getSettings().setBuiltInZoomControls(isEnabled);
        // Replaces any earlier client; a later setWebViewClient call drops this link handling.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isEnabled) {
                    // false lets this view load the link itself; true marks the link handled once
                    // it has gone to the browser.
                    return false;
                }
                startExternalBrowser(activity, url);
                return true;
            }
        });
    }
}
