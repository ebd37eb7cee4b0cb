package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * What the sync request tells the content server about this app.
 */
public class SyncConfig {
    /** The app's id on the content server. */
    public String appId;
}
