package com.zalvivan.eventmanager.sociallibrary.foursquare.bo;

import java.util.ArrayList;

/**
 * A Foursquare venue as the venues search answers it.
 */
public class FourSquareVenue {

	/**
	 * Field names must match the JSON keys that Gson fills; a renamed field stays unset.
	 */
	public String id;
	public String name;
	public VenueLocation location;
	public Stats stats;
	public ArrayList<Category> categories;

	public static class VenueLocation {
		public String address;
		/** Metres from the searched point. */
		public int distance;
	}

	public static class Stats {
		public int usersCount;
	}

	public static class Category {
		/** Icon URL. */
		public String icon;
	}
}
