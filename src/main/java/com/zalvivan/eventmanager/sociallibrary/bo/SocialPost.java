package com.zalvivan.eventmanager.sociallibrary.bo;

/**
 * A message to post on a social network.
 */
public class SocialPost {

	public enum SocialType {
		facebook, twitter, foursquare
	}

	/**
	 * The caller sets this through a subclass constructor, such as FacebookPost's.
	 */
	public SocialType networktype;
}
