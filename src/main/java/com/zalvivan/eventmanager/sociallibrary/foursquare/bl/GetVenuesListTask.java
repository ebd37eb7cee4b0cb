/*
 * Runs FoursquareNetwork.searchVenues for the first location given, in the background.
 */
package com.zalvivan.eventmanager.sociallibrary.foursquare.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bo.FourSquareVenue;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;
import com.zalvivan.eventmanager.supportlibrary.bo.PersonLocation;

import java.util.ArrayList;

/**
 * Loads the Foursquare venues near a location.
 */
public class GetVenuesListTask extends BaseAsyncTask<PersonLocation, Void, ArrayList<FourSquareVenue>> {

	@Override
	protected ArrayList<FourSquareVenue> doInBackground(PersonLocation... params) {
		try {
			return FoursquareNetwork.searchVenues(params[0]);
		} catch (AbstractLoggerException e) {
			// The failure is kept in ex and null is returned, so a null result means the search
			// failed.
			ex = e;
			return null;
		}
	}
}
