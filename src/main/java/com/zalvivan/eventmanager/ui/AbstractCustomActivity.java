/*
 * Shows one custom menu page, either a web address in a full WebView or supplied HTML content with
 * an optional image. onCreate reads the ids from the subclass's getInit, builds the views in
 * initLayout, and starts DoCustomMenuTask with the "menu_id" extra. When the task finishes, a
 * non-empty url wins and loads into a WebView created in code; otherwise the HTML goes into
 * mContentWebView and any image URL is passed to enlargeImage. Both views share one pair of
 * clients that drive the progress dialog and read isWebPage to decide whether a link stays in the
 * WebView or opens the external browser. onDestroy cancels the task and releases the dialog and
 * WebView.
 */
package com.zalvivan.eventmanager.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnScrollView;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.custom.bl.GetCustomMenuTask;
import com.zalvivan.eventmanagercomponent.custom.bo.CustomMenuContent;

public abstract class AbstractCustomActivity extends AbstractParentActivity {
    static Logger Log = new Logger(AbstractCustomActivity.class);

    private WebView mWebView;
    private OwnScrollView mContentScrollView;
    private OwnWebView mContentWebView;
    private LinearLayout mWebViewLayout;
    private ImageView mImageView;
    private LinearLayout mImageLayout;
    private ProgressBar mProgressBar;

    private ProgressDialog mProgressDialog;
    /**
     * Chosen in onPostExecute and read by the shared WebViewClient: true means a web address is
     * shown, false means supplied content.
     */
    private boolean isWebPage;
    private Init mInitCache;
    /**
     * Created at construction so the status check in onCreate has a task to read.
     */
    private DoCustomMenuTask mDoCustomMenuTask = new DoCustomMenuTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mInitCache = getInit();
        setContentView(mInitCache.layoutScreenCustomMenu);

        super.onCreate(savedInstanceState);

        initLayout();

        // The field starts with a new task in PENDING state, so on a fresh activity the test
        // passes; a new task is still created because an AsyncTask can execute only once.
        if (mDoCustomMenuTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
            mDoCustomMenuTask = new DoCustomMenuTask();
            Log.d("CustomMenu ID: " + getIntent().getIntExtra("menu_id", 0));
            // A missing "menu_id" extra gives 0, which is still sent to the task.
            mDoCustomMenuTask.execute(getIntent().getIntExtra("menu_id", 0));
        }
    }


    @Override
    protected void onDestroy() {
        // A page closed while its content loads gets no callback, dialog or page load after it.
        mDoCustomMenuTask.cancel(false);
        mProgressDialog.dismiss();
        // This WebView was built in initLayout rather than inflated, so the activity releases it
        // here, before super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private class DoCustomMenuTask extends GetCustomMenuTask {
        @Override
        protected void onPostExecute(CustomMenuContent customMenuContent) {
            // On failure only the error is shown; no view is loaded and the dialog is never shown.
            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractCustomActivity.this, ex, Config.errorTexts);
            } else {
                Log.d("DoCustomMenuTask finished!");

                // A null result with no exception leaves the page blank without an error.
                if (customMenuContent != null) {
                    mTracker.trackPageView("/CustomActivity: " +getIntent().getStringExtra("menu_name"));

                    WebChromeClient wcc = new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int progress) {
                            // WebChromeClient reports progress from 0 to 100, which matches the
                            // dialog's default maximum of 100.
                            mProgressDialog.setProgress(progress);
                        }
                    };

                    WebViewClient wvc = new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // The web layout is made visible only in web mode and only once
                            // loading has finished; content mode shows its scroll view when
                            // loading starts.
                            if (isWebPage) {
                                mWebViewLayout.setVisibility(View.VISIBLE);
                            }
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            boolean result;

                            // In web mode links use the default handling; for supplied content
                            // every link is handed to the external browser and the load is stopped
                            // by returning true.
                            if (isWebPage) {
                                result = super.shouldOverrideUrlLoading(view, url);                
                            } else {
                                OwnWebView.startExternalBrowser(AbstractCustomActivity.this, url);
                                result = true;
                            }

                            return result;
                        }

                    };

                    // A non-empty url takes priority: content and image fields are then ignored
                    // and the image layout stays hidden from initLayout.
                    if (!TextUtils.isEmpty(customMenuContent.url)) {
                        Log.d("Custom from url: " + customMenuContent.url);
                        mWebView.setWebChromeClient(wcc);
                        mWebView.setWebViewClient(wvc);

                        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        mWebView.getSettings().setDomStorageEnabled(true);

                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.getSettings().setBuiltInZoomControls(true);
                        mWebView.getSettings().setSupportZoom(true);
                        mWebView.setPadding(0, 0, 0, 0);
                        mWebView.getSettings().setUseWideViewPort(true);

                        // Wide viewport and zoom are set before loading so the page is laid out
                        // with them from the start.
                        mWebView.loadUrl(customMenuContent.url);
                        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        mWebView.setScrollbarFadingEnabled(false);

                        // The flag is set in the same UI-thread callback that starts the load,
                        // before the clients can run, so they read the mode chosen here.
                        isWebPage = true;
                        mProgressDialog.show();
                    } else {
                        Log.d("Custom from content");
                        if (!TextUtils.isEmpty(customMenuContent.content)) {
                            mContentWebView.setWebChromeClient(wcc);
                            mContentWebView.setWebViewClient(wvc);

                            // The content is passed through HtmlHelper.urlToValidHtml and loaded
                            // as UTF-8 HTML with no base URL and no history URL.
                            mContentWebView.loadDataWithBaseURL(null, HtmlHelper.urlToValidHtml(customMenuContent.content), "text/html", "utf-8", null);

                            mProgressDialog.show();
                            mContentScrollView.setVisibility(View.VISIBLE);
                            isWebPage = false;
                        }

                        // The image is independent of the HTML: each shows when its own field is
                        // non-empty, so a result with only an image shows the image without text.
                        if (!TextUtils.isEmpty(customMenuContent.contentImageUrl)) {
                            enlargeImage(mImageView, mProgressBar, customMenuContent.contentImageUrl);
                            mImageLayout.setVisibility(View.VISIBLE);
                        } else {
                            mImageLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the views named by the Init ids, builds the main WebView and the progress dialog; it
     * must run before the task can finish, because onPostExecute and onDestroy use these fields.
     */
    private void initLayout() {
        mContentWebView = (OwnWebView) findViewById(mInitCache.contentWebview);
        // A transparent background lets the layout behind the content show through.
        mContentWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebViewLayout = (LinearLayout) findViewById(mInitCache.webViewLayout);
        
        mContentScrollView = (OwnScrollView) findViewById(mInitCache.contentLayout);
        mImageView = (ImageView) findViewById(mInitCache.contentImageView);
        mImageLayout = (LinearLayout) findViewById(mInitCache.contentImageLayout);
        mProgressBar = (ProgressBar) findViewById(mInitCache.contentImageProgressBar);
        
        mWebView = new WebView(this);
        // The WebView fills its container, whose visibility is set in onPageFinished.
        mWebViewLayout.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // Hidden until a result in content mode supplies an image URL.
        mImageLayout.setVisibility(View.GONE);
        AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout, ContextProvider.getContext());
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getText(Config.APP_NAME));
        // The horizontal style shows the 0–100 progress reported by the WebChromeClient.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled by the user; only onPageFinished and onDestroy dismiss
        // it.
        mProgressDialog.setCancelable(false);
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.custom;
    }
    
    public abstract Init getInit();

    /**
     * Resource ids a subclass fills in for getInit; all are looked up with findViewById in
     * initLayout except the layout id.
     */
    public class Init {
        public int layoutScreenCustomMenu;
        
        public int contentWebview;
        public int contentLayout;
        public int contentImageLayout;
        public int contentImageProgressBar;
        public int contentImageView;
        public int webViewLayout;
    }
}
