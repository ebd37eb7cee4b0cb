/*
 * Shows one of up to three social sites in a single web view, chosen by button. Each onResume
 * starts GetAllSocailUrl unless one is running. Its result is appended to mUrls, the first URL
 * loads at once, and the web view, which is built in code, is added to its container the first
 * time. The three buttons load mUrls entries 0, 1 and 2. The loading dialog closes through the
 * overridden checkAndCloseDialog only after setWebView has set dataOK and the page has reported
 * progress 100, which sets urlOK.
 */
package com.zalvivan.eventmanager.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.socialsite.bl.SocialGetAllUrlTask;

import java.util.ArrayList;

public abstract class AbstractSocialActivity extends AbstractParentActivity {

	/**
	 * Layout and view ids from the subclass, read once into mInitCache at the start of onCreate.
	 */
	public class Init {

		/** Layouts */
		public int socialLayout;
		public int webviewLayout;

		/** Views */
		public int twitterBtn;
		public int facebookBtn;
		public int myspaceBtn;
	}

	/**
	 * loadingFinished and redirect track whether a page load ended without a redirect in between.
	 * dataOK and urlOK together gate the dialog close.
	 */
	private boolean loadingFinished;
	private boolean redirect;
	private boolean dataOK;
	private boolean urlOK;
    private OwnWebView mWebView;
    private LinearLayout webViewLayout;
	private Init mInitCache;

	private GetAllSocailUrl mGetAllSocailUrl = new GetAllSocailUrl();
    /**
     * Each finished URL task appends with addAll, so the first result keeps indices 0 to 2 that
     * the buttons read.
     */
    private ArrayList<String> mUrls = new ArrayList<String>();
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mInitCache = getInit();
		setContentView(mInitCache.socialLayout);
		super.onCreate(savedInstanceState);
		checkAndRunDialog();
		initLayout();
	}

	public void initLayout() {
		
        // Created with the application context rather than inflated, and attached to webViewLayout
        // later by the URL task.
        mWebView = new OwnWebView(ContextProvider.getContext());
        
        webViewLayout = (LinearLayout)findViewById(mInitCache.webviewLayout);
		Button facebook = (Button) findViewById(mInitCache.facebookBtn);
		Button twitter = (Button) findViewById(mInitCache.twitterBtn);
		Button myspace = (Button) findViewById(mInitCache.myspaceBtn);
		
		facebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Buttons index mUrls by fixed position (0, 1, 2); a click before the URL task
				// finishes, or on a site with no URL, does nothing.
				if (mUrls.size() > 0) {
					checkAndRunDialog();
					setWebView(mUrls.get(0));
				}
			}
		});
		
		twitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mUrls.size() > 1) {
					checkAndRunDialog();
					setWebView(mUrls.get(1));
				}
			}
		});
		
		myspace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mUrls.size() > 2) {
					checkAndRunDialog();
					setWebView(mUrls.get(2));
				}
			}
		});
	}

	@Override
	public MenuType getMenuType() {
		return MenuType.social;
	}

	@Override
	protected void onResume() {
		mTracker.trackPageView("/Social");
		super.onResume();
    	// Runs on every resume, after super.onResume, unless a previous URL task is still RUNNING.
    	if (!(mGetAllSocailUrl.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0)) {
        	mGetAllSocailUrl = new GetAllSocailUrl();
        	mGetAllSocailUrl.execute();
    	}
	}

    @SuppressWarnings("deprecation")
    public void setWebView(String url) {

    	// Progress 100 sets urlOK and tries to close the dialog; the close happens only once
    	// dataOK is also true.
    	final WebChromeClient webChromeClient = new WebChromeClient() {
    		@Override
            public void onProgressChanged(WebView view, int progress) {
                    if(progress == 100) {
                    	urlOK = true;
                    	checkAndCloseDialog();
                    }
            }
    	};

        final WebViewClient webViewClient = new WebViewClient() {
		    @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
		    
		    @Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				if (!loadingFinished) {
					redirect = true;
				}
				loadingFinished = false;
				view.loadUrl(urlNewString);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap facIcon) {
				loadingFinished = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
                    // For example, a page that redirects once reaches onPageFinished with redirect
                    // true, which resets redirect and keeps the dialog open. The next finish, with
                    // redirect false, sets loadingFinished and calls checkAndCloseDialog.
                    if (!redirect) {
                            loadingFinished = true;
                    }
                    if (loadingFinished && !redirect) {
                    	checkAndCloseDialog();
                    } else {
                            redirect = false;
                    }
            }
        };
        
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setPadding(0, 0, 0, 0);
        // The page starts zoomed out to 10 percent with a wide viewport, and the built-in zoom
        // controls let the user enlarge it.
        mWebView.setInitialScale(10);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setPadding(0, 0, 0, 0);
        mWebView.loadUrl(url);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
    	// dataOK stays true after the first call, so later pages close the dialog as soon as
    	// progress reaches 100.
    	dataOK = true;
    	checkAndCloseDialog();
    }
    
    @Override
    public void checkAndCloseDialog(){
    	// urlOK is reset on close, so the next page must report progress 100 again before the
    	// dialog closes. dataOK is never reset.
    	if (dataOK && urlOK) {
    		urlOK = false;
    		super.checkAndCloseDialog();
    	}
    }

    private class GetAllSocailUrl extends SocialGetAllUrlTask {
        @Override
        protected void onPostExecute(ArrayList<String> result) {
        	mUrls.addAll(result);
        	// With no site URL there is no page to load, and the loading dialog closes at once.
        	if (mUrls.isEmpty()) {
        		// Calls the parent's method directly because the override would wait for dataOK
        		// and urlOK, which stay false when no page loads.
        		AbstractSocialActivity.super.checkAndCloseDialog();
        		return;
        	}
        	setWebView(mUrls.get(0));
        	// The task runs on every resume; the web view is only attached once
        	if (mWebView.getParent() == null) {
        		webViewLayout.addView(mWebView);
        	}
        }
    }

	/**
	 * The subclass supplies the ids; this is called once, at the start of onCreate.
	 */
	public abstract Init getInit();
}
