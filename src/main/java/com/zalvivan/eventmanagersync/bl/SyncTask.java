/*
 * Applies one server SyncResult to local storage, saving each step's timestamp through
 * SyncDataPreferences only after that step's download succeeds. A failed step therefore leaves its
 * own stored timestamp unchanged, while timestamps from earlier steps stay saved. The task is also
 * the IDownloadTaskProgress callback passed to the downloaders. onProgress forwards their
 * percentages to publishProgress, and every step except the database one first resets progress to
 * 0.
 */
package com.zalvivan.eventmanagersync.bl;

import android.text.TextUtils;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bc.db.LocalIconsDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncResult;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;
import com.zalvivan.eventmanagersync.bc.srv.DownloadDbConnector;
import com.zalvivan.eventmanagersync.bc.srv.DownloadIconPackConnector;
import com.zalvivan.eventmanagersync.bc.srv.DownloadImageConnector;
import com.zalvivan.eventmanagersync.util.DownloadDataType;
import com.zalvivan.eventmanagersync.util.IDownloadTaskProgress;

/**
 * 
 * Synchronize datas, depend on changed flags.
 * 
 * FLOW- 1. Save subscription and banner state if changed 2. Download database
 * 3. Download background image if changed 4. Download home background image if
 * changed 5. Download splash image if changed 6. Download icon pack and add the
 * new icons to the local icon table
 * 
 * If a download fails, the remaining steps are skipped and false is returned.
 * 
 */
public class SyncTask extends BaseAsyncTask<SyncResult, Integer, Boolean>
        implements IDownloadTaskProgress {

    private static Logger Log = new Logger(SyncTask.class);

    private DownloadImageConnector mImageConnector = new DownloadImageConnector();
    private LocalIconsDbConnector mDbConnector;

    @Override
    protected Boolean doInBackground(SyncResult... params) {

        // Only params[0] is read, so the task expects exactly one SyncResult and ignores any
        // others.
        Log.d("Has application subscription? " + params[0].hasSubscription);
        Log.d("Has application banner? " + params[0].hasBanner);

        // Both flags are saved whenever either one differs, so a change to one also rewrites the
        // other with the server's value.
        if (SyncDataPreferences.getInstance().getHasBanner() != params[0].hasBanner
                || SyncDataPreferences.getInstance().getHasSubscription() != params[0].hasSubscription) {
            Log.d("Application state update");
            // Progress 0 and then 100 brackets the two synchronous commits, so listeners see this
            // step as a single jump.
            onProgress(0);
            SyncDataPreferences.getInstance().saveHasSubscription(
                    params[0].hasSubscription);
            SyncDataPreferences.getInstance().saveHasBanner(
                    params[0].hasBanner);
            onProgress(100);
        }

        if (!TextUtils.isEmpty(params[0].dbUrl)) {
            Log.d("Db update available");
            DownloadDbConnector download = new DownloadDbConnector();
            // A database failure returns before any image step runs, and progress comes only from
            // the downloader's callbacks, with no reset to 0 beforehand.
            if (!download.downloadDatabase(params[0].dbUrl, this)) {
                return false;
            }
            // Saved only after downloadDatabase reports success, so a failed download keeps the
            // old timestamp and the next check sees the same dbUrl again.
            SyncDataPreferences.getInstance()
                    .saveDbTimestamp(params[0].dbTimestamp);
        }

        if (!TextUtils.isEmpty(params[0].bgUrl)) {
            Log.d("Background update available");
            onProgress(0);
            if (!mImageConnector.downloadImage(params[0].bgUrl,
                    DownloadDataType.BACKGROUND, SyncTask.this)) {
                // deleteDownloadImages receives the whole SyncResult rather than the failed URL,
                // and all three image steps make this same call.
                mImageConnector.deleteDownloadImages(params[0]);
                return false;
            }

            SyncDataPreferences.getInstance()
                    .saveBgTimestamp(params[0].bgTimestamp);
        }

        if (!TextUtils.isEmpty(params[0].bgHomeUrl)) {
            Log.d("Home background update available");
            onProgress(0);
            if (!mImageConnector.downloadImage(params[0].bgHomeUrl,
                    DownloadDataType.HOMEBACKGROUND, SyncTask.this)) {
                mImageConnector.deleteDownloadImages(params[0]);
                return false;
            }
            SyncDataPreferences.getInstance().saveHomeBgTimestamp(
                    params[0].bgHomeTimestamp);
        }

        if (!TextUtils.isEmpty(params[0].splashUrl)) {
            Log.d("Splash update available");
            onProgress(0);
            // Timestamps committed earlier in this run stay saved: if the splash download fails,
            // the database, background and home background timestamps already written are kept.
            if (!mImageConnector.downloadImage(params[0].splashUrl,
                    DownloadDataType.SPLASHBACGROUND, SyncTask.this)) {
                mImageConnector.deleteDownloadImages(params[0]);
                return false;
            }
            SyncDataPreferences.getInstance().saveSplashBgTimestamp(
                    params[0].splashTimestamp);
        }

        if (!TextUtils.isEmpty(params[0].iconUrl)) {
            Log.d("Icon update available");
            onProgress(0);
            DownloadIconPackConnector iconDownloader = new DownloadIconPackConnector();
            if (!iconDownloader.downloadIconPack(params[0].iconUrl,
                    SyncTask.this)) {
                // An icon pack failure returns false without the image cleanup used above and
                // before the local icon table is touched.
                return false;
            }

            SyncDataPreferences.getInstance().saveIconTimestamp(
                    params[0].iconTimestamp);

            // Update local Icon database table with new Icons
            mDbConnector = LocalIconsDbConnector.open();
            // The icon table gets the new iconPairs only after the pack downloaded and its
            // timestamp was saved.
            mDbConnector.addNewIcons(params[0].iconPairs);
            mDbConnector.close();
        }

        // With every URL empty and the flags unchanged, no step runs and the task still returns
        // true.
        return true;
    }

    @Override
    public void onProgress(int progress) {

        // Called during doInBackground by the steps above and by the downloaders. publishProgress
        // queues the value for AsyncTask's progress delivery.
        this.publishProgress(progress);
    }
}
