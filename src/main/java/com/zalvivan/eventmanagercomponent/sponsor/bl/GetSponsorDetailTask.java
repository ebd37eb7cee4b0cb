/*
 * Loads one sponsor by its ID on a background thread. doInBackground passes the first parameter to
 * getSponsor, which opens the sponsor database connector, queries it and closes it. An
 * AbstractLoggerException is kept in the inherited ex field and the task then returns null.
 */
package com.zalvivan.eventmanagercomponent.sponsor.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.sponsor.bc.SponsorDbConnector;
import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

public class GetSponsorDetailTask extends BaseAsyncTask<Integer, Void, Sponsor> {

    static Logger Log = new Logger(GetSponsorDetailTask.class);
    private SponsorDbConnector dc;

    public Sponsor getSponsor(int sponsorID) throws AbstractLoggerException {

        dc = SponsorDbConnector.open();
        Sponsor sponsor = dc.getSponsorByID(sponsorID);
        dc.close();

        return sponsor;
    }

    @Override
    protected Sponsor doInBackground(Integer... params) {

        Sponsor sponsor = null;

        try {
            Log.d("SponsorDetail from db!");
            // Only params[0] is read, so the task must be started with at least one ID, and any
            // extra IDs are ignored.
            sponsor = getSponsor(params[0]);
        } catch (AbstractLoggerException e) {
            ex = e;
        }

        return sponsor;
    }

}
