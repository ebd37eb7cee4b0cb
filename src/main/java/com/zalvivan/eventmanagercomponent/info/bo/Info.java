package com.zalvivan.eventmanagercomponent.info.bo;

/**
 * The about text, contacts and social links of the Info table.
 */
public class Info {
	/**
	 * Every field stays null until it is set.
	 */
	public String aboutUs;
	public String aboutImageUrl;
	public String email;
	public String phone;
	public String website;
	public String facebookUrl;
	public String twitterUrl;
	public String foursquareUrl;
	public String mySpaceUrl;
	public String linkedInUrl;
}
