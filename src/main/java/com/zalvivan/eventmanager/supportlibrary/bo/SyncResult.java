package com.zalvivan.eventmanager.supportlibrary.bo;

import java.util.HashMap;

/**
 * The content server's answer to the sync request: the address of each newer item ("" when the
 * app's copy is up to date) with that item's timestamp, and the app's banner and subscription state.
 */
public class SyncResult {
    /**
     * Each *Url goes with the *Timestamp of the same prefix.
     */
    public String dbUrl;
    public long dbTimestamp;
    public String bgUrl;
    public long bgTimestamp;
    public String bgHomeUrl;
    public long bgHomeTimestamp;
    public String splashUrl;
    public long splashTimestamp;
    public String iconUrl;
    public long iconTimestamp;
    /** Menu id to the name of its icon file in the icon pack. */
    public HashMap<Integer, String> iconPairs;
    public boolean hasBanner;
    public boolean hasSubscription;
}
