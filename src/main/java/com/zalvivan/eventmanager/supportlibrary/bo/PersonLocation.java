package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * The device's position; 0, 0 when it is not known.
 */
public class PersonLocation {

	public double latitude;
	public double longitude;
}
