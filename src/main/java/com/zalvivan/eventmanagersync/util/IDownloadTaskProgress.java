package com.zalvivan.eventmanagersync.util;

/**
 * Receives a download's progress, 0 to 100.
 */
public interface IDownloadTaskProgress {
    void onProgress(int progress);
}
