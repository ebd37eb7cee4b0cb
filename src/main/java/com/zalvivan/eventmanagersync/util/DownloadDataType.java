package com.zalvivan.eventmanagersync.util;

/**
 * What a sync download is.
 */
public enum DownloadDataType {
    /**
     * The names also serve as image file names in DownloadImageConnector.getFile.
     */
    DATABASE, ICONPACK, BACKGROUND, HOMEBACKGROUND, SPLASHBACGROUND
}
