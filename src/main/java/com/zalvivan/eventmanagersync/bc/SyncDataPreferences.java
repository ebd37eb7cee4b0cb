/*
 * Keeps sync state in a private SharedPreferences file named "SyncPreferences": five timestamps
 * for the database, background, home background, splash and icon downloads, and two flags for
 * subscription and banner. Callers reach it only through getInstance, which builds the single
 * instance on first use and loads the file through ContextProvider's context, so that context must
 * be available before the first call. Each save writes one key and commits it. Each get returns
 * the stored value, or "0" for timestamps and false for flags when nothing was saved yet.
 */
package com.zalvivan.eventmanagersync.bc;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;

/**
 * Preferences class for Synchronization. Save Db, and Images timestamp.
 *
 */
public class SyncDataPreferences {

    private static Logger Log = new Logger(
            SyncDataPreferences.class);

    /**
     * Built on the first getInstance call and reused by every later call.
     */
    private static SyncDataPreferences mInstance;

    /**
     * Static and assigned in the constructor, which runs only once through getInstance; every save
     * and get method reads it.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Keys for the two flags; the timestamp keys are literals repeated in each save and get pair,
     * so renaming one means changing both methods of that pair.
     */
    private static final String HAS_SUBSCRIPTION = "HAS_SUBSCRIPTION";
    private static final String HAS_BANNER = "HAS_BANNER";

    private SyncDataPreferences() {

        mSharedPreferences = ContextProvider.getContext()
                .getSharedPreferences("SyncPreferences", Context.MODE_PRIVATE);

    }

    public static SyncDataPreferences getInstance() {

        if (mInstance == null)
            mInstance = new SyncDataPreferences();

        return mInstance;
    }

    /**
     * Save database timestamp
     *
     * @param timeStamp
     */
    public void saveDbTimestamp(long timeStamp) {

        Log.i("Save database timestamp");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        // The long is stored as text, so the getter returns a String: saving 1500 stores "1500"
        // and getDbTimestamp returns "1500", not a number.
        edit.putString("DB_TIMESTAMP", String.valueOf(timeStamp));
        // commit writes synchronously on the calling thread before returning, so a get right after
        // this sees the new value.
        edit.commit();
    }

    /**
     * Get database timestamp
     */
    public String getDbTimestamp() {

        Log.i("Get database timestamp");

        // Returns "0" until saveDbTimestamp has run once.
        return mSharedPreferences.getString("DB_TIMESTAMP", "0");
    }

    /**
     * Save background image timestamp
     *
     * @param timestamp
     */
    public void saveBgTimestamp(long timestamp) {

        Log.i("Save background timestamp");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString("BG_TIMESTAMP", String.valueOf(timestamp));
        edit.commit();
    }

    /**
     * Get background image timestamp
     */
    public String getBgTimestamp() {

        Log.i("Get background timestamp");

        return mSharedPreferences.getString("BG_TIMESTAMP", "0");
    }

    /**
     * Save home background image timestamp
     *
     * @param timestamp
     */
    public void saveHomeBgTimestamp(long timestamp) {

        Log.i("Save home background timestamp");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString("HOME_BG_TIMESTAMP", String.valueOf(timestamp));
        edit.commit();
    }

    /**
     * Get home background image timestamp
     */
    public String getHomeBgTimestamp() {

        Log.i("Get home background timestamp");

        return mSharedPreferences.getString("HOME_BG_TIMESTAMP", "0");
    }

    /**
     * Save splash background image timestamp
     *
     * @param timestamp
     */
    public void saveSplashBgTimestamp(long timestamp) {

        Log.i("Save splash background timestamp");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        // The splash key is "SPLASH_TIMESTAMP", without the "BG" used by the other background
        // keys, and getSplashBgTimestamp reads the same key.
        edit.putString("SPLASH_TIMESTAMP", String.valueOf(timestamp));
        edit.commit();
    }

    /**
     * Get splash background image timestamp
     */
    public String getSplashBgTimestamp() {

        Log.i("Get splash background timestamp");
        return mSharedPreferences.getString("SPLASH_TIMESTAMP", "0");
    }

    /**
     * Save icon timestamp
     *
     * @param timestamp
     */
    public void saveIconTimestamp(long timestamp) {

        Log.i("Save Icon timestamp");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString("ICON_TIMESTAMP", String.valueOf(timestamp));
        edit.commit();
    }

    /**
     * Get icon timestamp
     */
    public String getIconTimestamp() {

        Log.i("Get Icon timestamp");

        return mSharedPreferences.getString("ICON_TIMESTAMP", "0");
    }

    /**
     * Save has subscription
     *
     * @param hasSubscription
     */
    public void saveHasSubscription(boolean hasSubscription) {

        Log.i("Save has subscription");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        // Flags are stored as real booleans, unlike the timestamps, which are stored as strings.
        edit.putBoolean(HAS_SUBSCRIPTION, hasSubscription);
        edit.commit();
    }

    /**
     * Get has subscription
     */
    public boolean getHasSubscription() {

        Log.i("Get has subscription");

        // Defaults to false. IsSyncTask and SyncTask compare this value with the server's flag to
        // decide whether the state changed.
        return mSharedPreferences.getBoolean(HAS_SUBSCRIPTION, false);
    }

    /**
     * Save has banner
     *
     * @param hasBanner
     */
    public void saveHasBanner(boolean hasBanner) {

        Log.i("Save has banner");

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(HAS_BANNER, hasBanner);
        edit.commit();
    }

    /**
     * Get has banner
     */
    public boolean getHasBanner() {

        Log.i("Get has banner");

        // Also defaults to false, so a server reply with hasBanner true counts as a change on a
        // fresh install.
        return mSharedPreferences.getBoolean(HAS_BANNER, false);
    }

}
