package com.zalvivan.eventmanager.sociallibrary.facebook;

/**
 * Facebook answered a dialog with an error.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked. Its message is the redirect's error parameter for any error other than
	 * access_denied.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
