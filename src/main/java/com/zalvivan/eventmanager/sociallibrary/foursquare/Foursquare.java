/*
 * Holds the callback interface through which Foursquare sign-in reports success or failure.
 */
package com.zalvivan.eventmanager.sociallibrary.foursquare;

/**
 * Foursquare's sign-in callbacks.
 */
public class Foursquare {

	public interface FsqAuthListener {
		void onSuccess();

		void onFail(String error);
	}
}
