/*
 * Returns the sponsor header list on a background thread, reading the database only when the
 * static CacheSponsor.sponsors field is still null and otherwise returning that cached list. A
 * read failure is kept in the inherited ex field and the task returns null. The failed assignment
 * leaves the cache null, so the next run queries the database again.
 */
package com.zalvivan.eventmanagercomponent.sponsor.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanagercomponent.sponsor.bc.CacheSponsor;
import com.zalvivan.eventmanagercomponent.sponsor.bc.SponsorDbConnector;
import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

import java.util.ArrayList;

public class GetSponsorListTask extends BaseAsyncTask<Void, Void, ArrayList<Sponsor>> {

    static Logger Log = new Logger(GetSponsorListTask.class);
    private SponsorDbConnector dc;

    public ArrayList<Sponsor> getSponsorList() throws AbstractLoggerException {

        dc = SponsorDbConnector.open();
        ArrayList<Sponsor> sponsors = dc.getSponsorsHeader();
        dc.close();

        return sponsors;
    }

    @Override
    protected ArrayList<Sponsor> doInBackground(Void... params) {

        try {
            // The check is for null only, so a cached empty list counts as loaded and is returned
            // without a new query.
            if (CacheSponsor.sponsors == null) {
                Log.d("SponsorList from db!");
                CacheSponsor.sponsors = getSponsorList();
            } else {
                Log.d("SponsorList from cache!");
            }

            return CacheSponsor.sponsors;
        } catch (AbstractLoggerException e) {
            ex = e;
        }

        return null;
    }

}
