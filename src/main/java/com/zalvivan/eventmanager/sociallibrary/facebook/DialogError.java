package com.zalvivan.eventmanager.sociallibrary.facebook;

/**
 * A dialog's page could not be loaded.
 */
public class DialogError extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message joins the WebView's error description and the failing URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
