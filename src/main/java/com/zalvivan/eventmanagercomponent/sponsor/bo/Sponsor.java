package com.zalvivan.eventmanagercomponent.sponsor.bo;

/**
 * One row of the SPONSORS table.
 */
public class Sponsor {
	/**
	 * The sponsor list rows use only name and image.
	 */
	public int id;
	public String name;
	public String detail;
	public String image;
	public String website;
	public String email;
	public String phone;
}
