package com.zalvivan.eventmanagercomponent.location.bo;

/**
 * One row of the Location table, with its city, country and zip names and its event count.
 */
public class Location {
	public int id;
	public String name;
	public String image;
	public String address;
	public String city;
	public String country;
	/**
	 * zipCode is an int, so a leading zero cannot be kept and 01234 is stored as 1234.
	 */
	public int zipCode;
	public String CustomMapUrl;
	public String detail;
	public String website;
	public int eventCount;
}
