/*
 * Runs the startup sequence behind a splash screen: it registers for push messages, picks a
 * background, then chains three background tasks before opening the main screen. The tasks are a
 * check whether data needs syncing, an optional download shown on a progress bar, and a config
 * load. Subclasses supply the layout, view ids, strings and target intent through getInit, which
 * onCreate reads before anything else. The fields mIsSync and mSyncSuccess carry the results of
 * the first two stages to the third, where they decide whether a no-subscription dialog appears.
 * onPause cancels every stage, and onResume starts the chain again from the check.
 */
package com.zalvivan.eventmanager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bc.db.MenuDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bl.PushRegistrationThread;
import com.zalvivan.eventmanager.supportlibrary.bo.AppConfig;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncResult;
import com.zalvivan.eventmanagersync.bl.GetConfigDataTask;
import com.zalvivan.eventmanagersync.bl.IsSyncTask;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;
import com.zalvivan.eventmanagersync.bl.SyncTask;
import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

public abstract class AbstractSplashScreenActivity extends Activity{
	static Logger Log = new Logger(AbstractSplashScreenActivity.class);
	
	private TextView mSplashTextView;
	private RelativeLayout mBackgroundLayout;
	private RelativeLayout mSplashLayout;
	private ProgressBar mSplashProgressBar;
	
	private Init mInitCache;
	
	/**
	 * Built with a null id and never started, so isAlive is false on the first check and onCreate
	 * replaces it with a thread carrying the stored id.
	 */
	private PushRegistrationThread mRegistrationThread = new PushRegistrationThread(null);
	
	private DoSyncTask mDoSyncTask;
	private DoDownloadTask mDownloadTask;
	private DoProgramData mDoProgramData;
	
	private boolean mIsSync = false;
	private boolean mSyncSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The returned Init supplies the layout id and every view id read later, so it must be
		// fetched before setContentView.
		mInitCache = getInit();
		setContentView(mInitCache.layoutScreenSplash);
		
		super.onCreate(savedInstanceState);

		mSplashTextView = (TextView) findViewById(mInitCache.SplashTextView);
		mSplashTextView.setText(Config.syncStart);
		mSplashLayout = (RelativeLayout) findViewById(mInitCache.SplashLayout);
		
		mSplashProgressBar = (ProgressBar) findViewById(mInitCache.SplashProgressbar);
		// The bar runs from 0 to 100, so the download stage's progress values are read as
		// percentages.
		mSplashProgressBar.setMax(100);
		mSplashProgressBar.setProgress(0);
		
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		// Without a stored registration id a new registration is requested; with one, the id goes
		// to a new PushRegistrationThread, started only when the current thread is not alive.
		if (TextUtils.isEmpty(regId)) {
			// Automatically registers application on startup.
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
		} else {
			Log.d("Push already registration");
			if(!mRegistrationThread.isAlive()){
				mRegistrationThread = new PushRegistrationThread(regId);
				mRegistrationThread.start();
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		
		// The background is chosen on every resume: a stored image path from preferences when one
		// is set, else the subclass drawable.
		mBackgroundLayout = (RelativeLayout) findViewById(mInitCache.layoutBackgroundLayout);
		String backUrl = PreferencesConnector.getInstance().getSplashBackgroundImageUrl();
		if (!TextUtils.isEmpty(backUrl)) {
			// setBackground exists only from Jelly Bean on, so older levels use
			// setBackgroundDrawable; the NewApi suppression covers the newer call.
			if(Config.API_LEVEL<Build.VERSION_CODES.JELLY_BEAN){
				mBackgroundLayout.setBackgroundDrawable( Drawable.createFromPath(backUrl));
			}
			else{
				mBackgroundLayout.setBackground( Drawable.createFromPath(backUrl));
			}
			
		} 
		else {
			mBackgroundLayout.setBackgroundResource(mInitCache.splashBackgroundDrawable);
		}
		
		// The status views stay hidden unless a download actually begins, since
		// DoDownloadTask.onPreExecute is what shows them.
		syncStatusVisibility(false);
		// onPause cancels the task, so a resume starts a fresh check unless one is still running.
		// A cancelled task reports RUNNING until its work returns, and never posts its result.
		if (mDoSyncTask == null || mDoSyncTask.isCancelled() || mDoSyncTask.getStatus() != AsyncTask.Status.RUNNING) {
			mDoSyncTask = new DoSyncTask();
			mDoSyncTask.execute();	
			
		}
	}
	
	private void syncStatusVisibility(boolean visible){
		
		if(visible){
			mSplashTextView.setVisibility(View.VISIBLE);
			mSplashProgressBar.setVisibility(View.VISIBLE);
			mSplashLayout.setVisibility(View.VISIBLE);
		}
		else {
			mSplashTextView.setVisibility(View.GONE);
			mSplashProgressBar.setVisibility(View.GONE);
			mSplashLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * First stage: a true result with no download running starts DoDownloadTask on
	 * getSyncResult(). Every other case goes straight to the config stage, including true while a
	 * download is still running.
	 */
	private class DoSyncTask extends IsSyncTask {

		@Override
		protected void onPostExecute(Boolean syncResult) {
			super.onPostExecute(syncResult);
			mIsSync = syncResult;
			if(mIsSync && (mDownloadTask == null || mDownloadTask.getStatus() != AsyncTask.Status.RUNNING)){
				mDownloadTask = new DoDownloadTask();
				mDownloadTask.execute(getSyncResult());	
			}
			else{
				startProgramDataTask();
			}
		}
	}

	
	/**
	 * Second stage: it reveals the status views, mirrors progress on the bar, then records
	 * mSyncSuccess and sets the finish or failure text. Both outcomes continue to the config
	 * stage.
	 */
	private class DoDownloadTask extends SyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			syncStatusVisibility(true);
		}
		
		@Override
		protected void onPostExecute(Boolean syncResult) {
			// Set before startProgramDataTask because DoProgramData reads it when deciding on the
			// dialog.
			mSyncSuccess = syncResult;
			
			if(mSyncSuccess){
				mSplashTextView.setText(Config.syncFinish);
				AbstractMainActivity.setBackgroundsDrawable(true);
				startProgramDataTask();
				
			}
			else{
				mSplashTextView.setText(Config.syncFailed);
				startProgramDataTask();
				Log.d("Sync fail");
			}
			super.onPostExecute(syncResult);
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mSplashProgressBar.setProgress(values[0]);
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * The single way into the config stage for both earlier stages; it does nothing while the
	 * activity is finishing or a config task is already running.
	 */
	public void startProgramDataTask(){
		if (!isFinishing() && (mDoProgramData == null || mDoProgramData.isCancelled()
				|| mDoProgramData.getStatus() != AsyncTask.Status.RUNNING)) {
			mDoProgramData = new DoProgramData();
			mDoProgramData.execute();
		}
	}
	
	private class DoProgramData extends GetConfigDataTask {
		

		@Override
		protected void onPostExecute(AppConfig result) {
			
			// Config values are applied only when the task reported no exception and returned a
			// config; otherwise the previous static Config values stay in place.
			if(ex==null && result!=null){
				// Takes the two-letter language prefix, e.g. "de_DE" gives "de". The languages en,
				// de, es and hu are put in place of {LANG} as they are; any other, e.g. "fr",
				// falls back to en.
				String language = Locale.getDefault().toString().substring(0,2);
				Log.d("Locale: "+language);
				
				if(language.equals("en")){
					Config.micrositeUrl = result.micrositeUrl.replace("{LANG}", "en");
				}
				else if(language.equals("de")){
					Config.micrositeUrl = result.micrositeUrl.replace("{LANG}", "de");
				}
				else if(language.equals("es")){
					Config.micrositeUrl = result.micrositeUrl.replace("{LANG}", "es");
				}
				else if(language.equals("hu")){
					Config.micrositeUrl = result.micrositeUrl.replace("{LANG}", "hu");
				}
				else{
					Config.micrositeUrl = result.micrositeUrl.replace("{LANG}", "en");
				}
				
				Log.d("Microsite url: "+Config.micrositeUrl);
				
				// Each feature flag is on only when its server value is exactly 1; 0, 2 or any
				// other value turns it off.
				if(result.facebookEnabled==1){
					Config.FACEBOOK_ENABLED = true;
				}
				else{
					Config.FACEBOOK_ENABLED = false;
				}
				if(result.twitterEnabled==1){
					Config.TWITTER_ENABLED = true;
				}
				else{
					Config.TWITTER_ENABLED = false;
				}
				if(result.foursquareEnabled==1){
					Config.FOURSQUARE_ENABLED = true;
				}
				else{
					Config.FOURSQUARE_ENABLED = false;
				}
				if(result.shareAppEnabled==1){
					Config.APP_SHARE_ENABLED = true;
				}
				else{
					Config.APP_SHARE_ENABLED = false;
				}
				if(result.shareEventEnabled==1){
					Config.EVENT_SHARE_ENABLED = true;
				}
				else{
					Config.EVENT_SHARE_ENABLED = false;
				}
			}
			// The favourite flag is read from the menu database whatever the config result was,
			// and the connector is closed right after.
			MenuDbConnector mc = MenuDbConnector.open();
			Config.FAVORITE_ENABLED = mc.isFavoritemenu();
			mc.close();
			
			Log.d("MyEvent: "+Config.FAVORITE_ENABLED);
			
			// The dialog appears only when a sync was needed, succeeded, and no subscription is
			// recorded. Because it cannot be cancelled, OK is the only way on to the main screen;
			// in all other cases the main screen opens at once.
			if(!SyncDataPreferences.getInstance().getHasSubscription() && mSyncSuccess && mIsSync){
				
				Log.d("showHasNoSubscribeDialog");
				 
				AlertDialog.Builder builder = new AlertDialog.Builder(AbstractSplashScreenActivity.this);
				builder.setCancelable(false)
		        		.setMessage(mInitCache.hasNoSubscriptionText)
						.setPositiveButton(mInitCache.dialogOk, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								startMainActivity();
							}
						});
				
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			else{
				startMainActivity();
			}
			
		}
	}
	
	/**
	 * finish removes the splash from the back stack, so Back from the main screen does not return
	 * here.
	 */
	private void startMainActivity() {
		
		startActivity(mInitCache.SplashToMain);
    	finish();
	}
	
	public abstract Init getInit();
	
	/**
	 * Cancelling all three stages halts the chain, so a pause during a download means the sync
	 * check runs again on resume.
	 */
	@Override
	protected void onPause() {
		if (mDoSyncTask != null) {
			mDoSyncTask.cancel(true);
		}
		if (mDownloadTask != null) {
			mDownloadTask.cancel(true);
		}
		if (mDoProgramData != null) {
			mDoProgramData.cancel(true);
		}
		super.onPause();
	}

	/**
	 * All int fields are resource ids; SplashToMain is the intent started once loading ends.
	 */
	public class Init {
		public int layoutScreenSplash;
		public int SplashTextView;
		public int SplashLayout;
		public int SplashProgressbar;
		public int splashBackgroundDrawable;
		public int layoutBackgroundLayout;
		public Intent SplashToMain;
		
		public int hasNoSubscriptionText;
		public int dialogOk;
		public int dialogYes;
		public int dialogNo;
		
		public int updateAvailableText;
		public int wantToUpdateText;
	}
	
}
