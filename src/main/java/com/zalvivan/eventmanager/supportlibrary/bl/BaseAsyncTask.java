package com.zalvivan.eventmanager.supportlibrary.bl;

import android.os.AsyncTask;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;

/**
 * The library's AsyncTask: a task keeps the exception that ended its work in {@link #ex}, for
 * its screen to report.
 */
public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Null when the work ended without an exception.
     */
    protected AbstractLoggerException ex;

    public BaseAsyncTask() {
        super();
    }

    @Override
    protected Result doInBackground(Params... params) {
        // Returns null; subclasses override this with the real work.
        return null;
    }

    public boolean isExceptionExist() {
        return ex != null;
    }
}
