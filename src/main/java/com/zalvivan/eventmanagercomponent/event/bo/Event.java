package com.zalvivan.eventmanagercomponent.event.bo;

import com.zalvivan.eventmanagercomponent.actor.bo.Actor;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One event of the programme. Lists and headers fill only some fields; the two lists are never
 * null.
 */
public class Event {
	public int id;
	public String name;
	public Calendar startDate;
	public Calendar endDate;
	/** HTML */
	public String details;
	/** image URL */
	public String image;
	/** the start day as a label; the event list groups by it */
	public String group;
	/** location names joined with ", " */
	public String locationList;
	/**
	 * Both lists start empty, so code that fills an Event can add without a null check. Code that
	 * reads a header can iterate even when no locations or actors were loaded.
	 */
	public ArrayList<Location> locationBoList = new ArrayList<Location>();
	public ArrayList<Actor> actorBoList = new ArrayList<Actor>();
}
