/*
 * Keeps one static list of locations for the whole process, null until assigned.
 */
package com.zalvivan.eventmanagercomponent.location.bc;

import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

public class CacheLocation {
	public static ArrayList<Location> locations;
}
