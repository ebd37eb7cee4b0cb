/*
 * Shows an information screen with an about-us HTML text, contact rows and social-network icons.
 * onCreate opens a progress dialog, binds views using the ids the subclass returns from getInit(),
 * and starts a doInfoTask that loads an Info. When a non-null Info arrives with about text, that
 * HTML is loaded into the OwnWebView, and InitLayouts fills the contacts only once the page has
 * finished loading. With no about text, InitLayouts runs at once. Each contact row or icon is
 * shown only when its value is non-empty, and a tap hands the value to IntentHelper or to an
 * ACTION_VIEW intent.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.IntentHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.info.bl.GetInfoTask;
import com.zalvivan.eventmanagercomponent.info.bo.Info;

public abstract class AbstractInfoActivity extends AbstractParentActivity {

    /**
     * Static logger shared by all instances of this activity.
     */
    static Logger Log = new Logger(AbstractInfoActivity.class);

    private OwnWebView mAboutUs;
    private TextView mPhone;
    private TextView mEmail;
    private TextView mWebsite;
    private LinearLayout mPhoneLayout;
    private LinearLayout mEmailLayout;
    private LinearLayout mWebsiteLayout;
    private ImageView mImage;
    private ImageView mFacebook;
    private ImageView mTwitter;
    private ImageView mFoursquare;
    private ImageView mLinkedIn;
    private ImageView mMySpasce;
    private LinearLayout mImageLayout;
    private ProgressBar mProgressBar;

    /**
     * Read once in onCreate; initLayout and InitLayouts take every view id from it.
     */
    private Init mInitCache;

    /**
     * Holds resource ids only. The TextView ids show the values, the Text ids are their labels,
     * the Layout ids are the rows hidden when a value is empty, and layoutScreenInfo is the
     * content layout.
     */
    public class Init {
        public int aboutUsWebView;
        public int phoneTextView;
        public int phoneText;
        public int emailTextView;
        public int emailText;
        public int websiteTextView;
        public int websiteText;
        public int phoneLayout;
        public int emailLayout;
        public int websiteLayout;
        public int imageView;
        public int imageLayout;
        public int progressBar;
        public int facebook;
        public int twitter;
        public int foursquare;
        public int layoutScreenInfo;
        public int mySpace;
        public int linkedIn;
    }

    public abstract Init getInit();

    /**
     * Never executed; it only gives the status check in onCreate a PENDING task to test.
     */
    private doInfoTask mInfoTask = new doInfoTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView, which needs layoutScreenInfo.
        mInitCache = getInit();

        setContentView(mInitCache.layoutScreenInfo);
        // The dialog is opened before the load starts and is closed from doInfoTask's success
        // path.
        checkAndRunDialog();

        super.onCreate(savedInstanceState);

        // Views are looked up after super.onCreate, so the parent's setup has already run when
        // they are bound.
        initLayout();

        // The first task is still PENDING, so a new task always starts; the check only skips a
        // task that is already running.
        if (mInfoTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
            mInfoTask = new doInfoTask();
            mInfoTask.execute();
        }
    }

    private void initLayout() {
        // The view behind aboutUsWebView must be an OwnWebView, or this cast throws
        // ClassCastException.
        mAboutUs = (OwnWebView) findViewById(mInitCache.aboutUsWebView);
        // A transparent background lets the screen behind show through the HTML text.
        mAboutUs.setBackgroundColor(Color.TRANSPARENT);

        AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout, ContextProvider.getContext());

        //Contacts
        mPhone = (TextView) findViewById(mInitCache.phoneTextView);
        // The value views use Config.altTextColor, while their label views below use
        // Config.mainTextColor.
        mPhone.setTextColor(Config.altTextColor);
        mEmail = (TextView) findViewById(mInitCache.emailTextView);
        mEmail.setTextColor(Config.altTextColor);
        mWebsite = (TextView) findViewById(mInitCache.websiteTextView);
        mWebsite.setTextColor(Config.altTextColor);
        mImage = (ImageView) findViewById(mInitCache.imageView);
        mProgressBar = (ProgressBar) findViewById(mInitCache.progressBar);
        mFacebook = (ImageView) findViewById(mInitCache.facebook);
        mTwitter = (ImageView) findViewById(mInitCache.twitter);
        mFoursquare = (ImageView) findViewById(mInitCache.foursquare);
        mImageLayout = (LinearLayout) findViewById(mInitCache.imageLayout);
        mMySpasce = (ImageView) findViewById(mInitCache.mySpace);
        mLinkedIn = (ImageView) findViewById(mInitCache.linkedIn);

        // The label views are only colored, so they are kept as locals instead of fields.
        TextView emailText = (TextView) findViewById(mInitCache.emailText);
        emailText.setTextColor(Config.mainTextColor);
        TextView phoneText = (TextView) findViewById(mInitCache.phoneText);
        phoneText.setTextColor(Config.mainTextColor);
        TextView websiteText = (TextView) findViewById(mInitCache.websiteText);
        websiteText.setTextColor(Config.mainTextColor);
    }

    /**
     * Called from doInfoTask after initLayout has bound the fields it uses; the three row layouts
     * are looked up here rather than in initLayout.
     */
    public void InitLayouts(final Info info) {
        //PHONE
        mPhoneLayout = (LinearLayout) findViewById(mInitCache.phoneLayout);
        // A null or empty phone hides the whole row. The click listener captures info, so a tap
        // always uses the number bound here.
        if (info.phone != null && !info.phone.equals("")) {
            mPhone.setText(info.phone);
            mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.doCall(info.phone, AbstractInfoActivity.this);
                }
            });
            mPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            mPhoneLayout.setVisibility(View.GONE);
        }
        //EMAIL
        mEmailLayout = (LinearLayout) findViewById(mInitCache.emailLayout);
        if (info.email != null && !info.email.equals("")) {
            mEmail.setText(info.email);
            mEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.doMail(info.email, AbstractInfoActivity.this);
                }
            });
            mEmailLayout.setVisibility(View.VISIBLE);
        } else {
            mEmailLayout.setVisibility(View.GONE);
        }
        //WEBSITE
        mWebsiteLayout = (LinearLayout) findViewById(mInitCache.websiteLayout);
        if (info.website != null && !info.website.equals("")) {
            mWebsite.setText(info.website);
            mWebsite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IntentHelper.doWeb(info.website, AbstractInfoActivity.this);
                }
            });
            mWebsiteLayout.setVisibility(View.VISIBLE);
        } else {
            mWebsiteLayout.setVisibility(View.GONE);
        }
        // A null or empty URL hides the icon. The mySpace and LinkedIn checks below use
        // TextUtils.isEmpty, which tests the same two cases.
        if (info.facebookUrl != null && info.facebookUrl.length() > 0) {
            mFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored URL string is parsed unchanged and sent as an ACTION_VIEW intent,
                    // so whichever app handles that URI opens it.
                    Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((info.facebookUrl)));
                    startActivity(internetIntent);
                }
            });
            mFacebook.setVisibility(View.VISIBLE);
        } else {
            mFacebook.setVisibility(View.GONE);
        }
        if (info.twitterUrl != null && info.twitterUrl.length() > 0) {
            mTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((info.twitterUrl)));
                    startActivity(internetIntent);
                }
            });
            mTwitter.setVisibility(View.VISIBLE);
        } else {
            mTwitter.setVisibility(View.GONE);
        }
        if (info.foursquareUrl != null && info.foursquareUrl.length() > 0) {
            mFoursquare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((info.foursquareUrl)));
                    startActivity(internetIntent);
                }
            });
            mFoursquare.setVisibility(View.VISIBLE);
        } else {
            mFoursquare.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.mySpaceUrl)) {
            mMySpasce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((info.mySpaceUrl)));
                    startActivity(internetIntent);
                }
            });
            mMySpasce.setVisibility(View.VISIBLE);
        } else {
            mMySpasce.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.linkedInUrl)) {
            mLinkedIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((info.linkedInUrl)));
                    startActivity(internetIntent);
                }
            });
            mLinkedIn.setVisibility(View.VISIBLE);
        } else {
            mLinkedIn.setVisibility(View.GONE);
        }
        // The image area is always shown; a remote image goes through enlargeImage with the
        // progress bar, otherwise the app icon from Config.APP_ICON is used.
        mImageLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.aboutImageUrl)) {
            enlargeImage(mImage, mProgressBar, info.aboutImageUrl);
        } else {
            mImage.setImageDrawable(ContextProvider.getContext().getResources().getDrawable(Config.APP_ICON));
        }
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.info;
    }

    @Override
    protected void onResume() {
        // The page view is tracked on every resume, not just on creation.
        mTracker.trackPageView("/Info");
        super.onResume();
    }

    /**
     * onPostExecute runs on the UI thread, so it may touch the views and the WebView directly.
     */
    private class doInfoTask extends GetInfoTask {
        @Override
        protected void onPostExecute(final Info result) {
            Log.d("doInfoTask finished!");
            if (isExceptionExist()) {
                // The failure is reported through ErrorHelper with Config.errorTexts.
                ErrorHelper.makeError(AbstractInfoActivity.this, ex, Config.errorTexts);
            } else {
                // A null result without an exception leaves the screen as it is.
                if (result != null) {
                    // Closes the dialog before the HTML renders; onPageFinished closes it again,
                    // which is harmless because checkAndCloseDialog checks isShowing.
                    checkAndCloseDialog();
                    if (result.aboutUs != null && !result.aboutUs.equals("")) {
                        Log.d("Webview content: " + HtmlHelper.urlToValidHtml(result.aboutUs));
                        // The about text is converted by HtmlHelper.urlToValidHtml and loaded as
                        // UTF-8 text/html with no base URL.
                        mAboutUs.loadDataWithBaseURL(null, HtmlHelper.urlToValidHtml(result.aboutUs), "text/html", "utf-8", null);
                        mAboutUs.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                // The web view and contact rows are revealed only after the HTML
                                // has finished loading, so they appear together.
                                mAboutUs.setVisibility(View.VISIBLE);
                                InitLayouts(result);
                                checkAndCloseDialog();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Every link tapped inside the about text opens in the external
                                // browser; returning true stops the WebView from navigating to it
                                // itself.
                                OwnWebView.startExternalBrowser(AbstractInfoActivity.this, url);
                                return true;
                            }
                        });
                    } else {
                        // With no about text, the web view is hidden and the contact rows are
                        // filled at once.
                        mAboutUs.setVisibility(View.GONE);
                        InitLayouts(result);
                        checkAndCloseDialog();
                    }
                }
            }
        }
    }
}
