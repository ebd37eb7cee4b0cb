package com.zalvivan.eventmanagercomponent.actor.bo;

/**
 * One row of the Actor table.
 */
public class Actor {
	/**
	 * EventsDbConnector fills only id and name when it reads the actors of an event.
	 */
	public int id;
	public String name;
	public String details;
	public String image;
	public String organization;
	public String position;
	public String email;
	public String phone;
	public String url;
}
