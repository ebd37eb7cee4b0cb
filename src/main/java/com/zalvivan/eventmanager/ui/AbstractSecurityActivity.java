/*
 * Shows an information page in a web view together with a list of documents, using ids from a
 * subclass's Init. onCreate shows the loading dialog, builds the views, and starts
 * DoSecurityInfoTask unless one is already running. When that task returns non-null HTML, it loads
 * the page and only then starts GetSecurityListTaskPublish, so the two requests run in sequence.
 * The list task appends documents to mListArray, which the adapter shows, and each task calls
 * checkAndCloseDialog when it finishes. The adapter's static firstPage flag is set on resume and
 * cleared on scrolling.
 */
package com.zalvivan.eventmanager.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.security.adapter.SpecialAdapterSecurityDocuments;
import com.zalvivan.eventmanagercomponent.security.bl.GetSecurityInfoTask;
import com.zalvivan.eventmanagercomponent.security.bl.GetSecurityListTask;
import com.zalvivan.eventmanagercomponent.security.bo.SecurityDocuments;

import java.util.ArrayList;

public abstract class AbstractSecurityActivity extends AbstractParentActivity {
    static Logger Log = new Logger(AbstractSecurityActivity.class);

    /**
     * Rows are appended by the list task and never cleared in this class.
     */
    private ArrayList<SecurityDocuments> mListArray = new ArrayList<SecurityDocuments>();

    public class Init {

        /** Layouts */
        public int layoutScreenSecurity;

        /** Views */
        public int listview;
        public int webview;

        /** Listitem layout */
        public int listitemSecurityDocument;
        public int securitylistitemNameTextView;
    }

    private OwnListView mListView;
    private OwnWebView          mWebView;
    private SpecialAdapterSecurityDocuments mSpecialAdapter;
    /**
     * Both tasks start as unexecuted instances, so getStatus can be checked before their first
     * run. A finished AsyncTask cannot run again, which is why a new instance is created before
     * each execute.
     */
    private GetSecurityListTaskPublish mSecurityListTask = new GetSecurityListTaskPublish();
    private DoSecurityInfoTask mSecurityInfoTask = new DoSecurityInfoTask();

    private Init mInitCache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mInitCache = getInit();
        // The loading dialog starts here, before super.onCreate, and the tasks' onPostExecute
        // methods close it.
        setContentView(mInitCache.layoutScreenSecurity);
        checkAndRunDialog();
        super.onCreate(savedInstanceState);
        initLayout();
        // compareTo on the Status enum returns 0 only for RUNNING, so a pending or finished task
        // is replaced and executed. The field starts PENDING, so the first onCreate always starts
        // it.
        if (!(mSecurityInfoTask.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0)) {
        	mSecurityInfoTask = new DoSecurityInfoTask();
        	mSecurityInfoTask.execute();
        }
    }

    private void initLayout() {
        mListView = (OwnListView)findViewById(mInitCache.listview);
        mWebView = (OwnWebView)findViewById(mInitCache.webview);
        // A transparent page background lets the layout background show through.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout, ContextProvider.getContext());

        mSpecialAdapter = new SpecialAdapterSecurityDocuments(	this,
                mListArray,
                mInitCache.listitemSecurityDocument,
                new int[] {mInitCache.securitylistitemNameTextView});


        mListView.setAdapter(mSpecialAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

            }
        });
        mListView.setFastScrollEnabled(true);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	SpecialAdapterSecurityDocuments.firstPage = false;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }


    @Override
    public MenuType getMenuType() {
        return MenuType.security;
    }
    
    @Override
    protected void onResume() {
    	// Resets the adapter's static flag each time the screen returns; the first scroll state
    	// change clears it again.
    	SpecialAdapterSecurityDocuments.firstPage = true;
    	mTracker.trackPageView("/Security");
        super.onResume();
    }

    private class DoSecurityInfoTask extends GetSecurityInfoTask {

        @Override
        protected void onPostExecute(String infoDetail) {
        	Log.d("DoSecurityInfoTask finished!");

            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractSecurityActivity.this, ex, Config.errorTexts);
            } else {
                if (infoDetail != null) {
                	// Load HTML
                    mWebView.loadDataWithBaseURL(null, HtmlHelper.urlToValidHtml(infoDetail), "text/html", "utf-8", null);
                    // The document list is requested only after the info page arrives non-null and
                    // without an error. A null page or an error leaves the list empty, while the
                    // dialog still closes below.
                    if (!(mSecurityListTask.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0)) {
                    	mSecurityListTask = new GetSecurityListTaskPublish();
                    	mSecurityListTask.execute();
                    }
                }            
            }
            checkAndCloseDialog();
        }
    }

    private class GetSecurityListTaskPublish extends GetSecurityListTask {
        @Override
        protected void onPostExecute(ArrayList<SecurityDocuments> securityDocuments) {
            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractSecurityActivity.this, ex, Config.errorTexts);
            } else {

                // A null or empty list leaves the rows as they were and only logs.
                if (securityDocuments != null && securityDocuments.size() > 0) {
                    Log.m("SecurityActivity", "GetSecurityListTaskPublish result:", securityDocuments);
                    for(SecurityDocuments listItem : securityDocuments){
                        if(!isCancelled()) {
                            mListArray.add(listItem);
                        }
                    }
                    mSpecialAdapter.notifyDataSetChanged();
                } else {
                    Log.d("null or empty list");
                }
                checkAndCloseDialog();
            }
            checkAndCloseDialog();
        }
    }

    /**
     * Called once, at the start of onCreate, because the layout id comes from it.
     */
    public abstract Init getInit();

}
