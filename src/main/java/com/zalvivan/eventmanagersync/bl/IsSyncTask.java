/*
 * Asks the sync web service whether anything needs updating and returns true only when it does.
 * When the device is online, doInBackground reads the sync configuration from the config database
 * and sends it through SyncConnector. It then parses an HTTP 200 body with Gson into a SyncResult
 * that getSyncResult exposes. isUpdateAvailable decides from non-empty download URLs, or from
 * banner and subscription flags that differ from those in SyncDataPreferences. Offline runs, other
 * statuses, parse errors and connection errors all end as false.
 */
package com.zalvivan.eventmanagersync.bl;

import android.text.TextUtils;

import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bc.db.ConfigDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.NetMsg;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncConfig;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncResult;
import com.zalvivan.eventmanager.supportlibrary.util.InternetStatusHelper;
import com.zalvivan.eventmanagersync.bc.srv.SyncConnector;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;

import java.net.HttpURLConnection;

/**
 * 
 * Request on web service for synchronizing data.
 *
 */
public class IsSyncTask extends BaseAsyncTask<Void, Void, Boolean> {

    private static Logger Log = new Logger(IsSyncTask.class);

    private ConfigDbConnector mConfigDbConnector;
    private SyncResult mSyncResult;
    private SyncConnector mSyncConnector = new SyncConnector();

    /**
     * Protected so subclasses can read the parsed reply after doInBackground; it stays null until
     * a 200 reply has been parsed.
     */
    protected SyncResult getSyncResult() {

        return mSyncResult;
    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        Log.d("Start sync task");

        // Offline, the task skips the database and the network, returns false and leaves ex unset.
        if (InternetStatusHelper
                .getInternetStatus(ContextProvider.getContext())) {
            this.mConfigDbConnector = ConfigDbConnector.open();
            // The config is read and its connector closed before the network call, so the database
            // is not held open while waiting on the server.
            SyncConfig res = mConfigDbConnector.getSyncData();
            mConfigDbConnector.close();

            try {
                NetMsg netMsg = this.mSyncConnector.getSyncData(res);

                // A null message or any status other than 200 skips parsing and falls through to
                // false without setting ex.
                if (netMsg != null && netMsg.mStatusCode == HttpURLConnection.HTTP_OK) {
                    Log.d(netMsg.toString());

                    Gson gson = new Gson();
                    mSyncResult = gson
                            .fromJson(netMsg.mContent, SyncResult.class);

                    // An empty body parses to null, which counts as no update, like a parse error.
                    if (mSyncResult != null && isUpdateAvailable(mSyncResult)) {
                        Log.d("Sync update available");
                        return true;
                    } else {
                        Log.d("Sync update not available");
                    }
                }
            } catch (JsonParseException pe) {
                // Parse and connection errors end as false, the same as no update; a connection
                // error is also kept in ex.
                Log.d("Parse error error: " + pe.getMessage());
            } catch (ConnectionException e) {
                Log.d("Sync error: " + e.getMessage());
                ex = e;
            }
        }

        return false;
    }

    /**
     * Check if update is available for database, any image or the
     * banner and subscription flags
     */
    private boolean isUpdateAvailable(SyncResult result) {

        // Any single condition is enough. For example, a reply with all URLs empty but hasBanner
        // true, while the stored flag is false, returns true, matching the flag step at the start
        // of SyncTask.
        if (!TextUtils.isEmpty(result.dbUrl)
                || !TextUtils.isEmpty(result.bgUrl)
                || !TextUtils.isEmpty(result.bgHomeUrl)
                || !TextUtils.isEmpty(result.splashUrl)
                || !TextUtils.isEmpty(result.iconUrl)
                || result.hasBanner != SyncDataPreferences.getInstance()
                .getHasBanner()
                || result.hasSubscription != SyncDataPreferences.getInstance()
                .getHasSubscription())
            return true;

        return false;
    }
}
