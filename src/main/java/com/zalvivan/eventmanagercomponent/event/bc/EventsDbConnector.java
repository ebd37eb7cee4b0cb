/*
 * Reads events from the shared SQLite database: one event with its details, locations and actors,
 * event headers for lists, and event counts per location. open() creates the single instance on
 * first use. On every call it also takes the database from DbConnector into the static mDb that
 * all queries use, so open() must come before queries and close() after them. Header queries fill
 * each event's group with its start day and its locationList with its location names. Dates are
 * stored in seconds and read into Calendars.
 */
package com.zalvivan.eventmanagercomponent.event.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;
import com.zalvivan.eventmanagercomponent.event.bo.Event;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Singleton access to the EVENT tables over the shared database from DbConnector. open() must run
 * before any query.
 */
public class EventsDbConnector {

	private static EventsDbConnector mInstance;
	private static SQLiteDatabase mDb;

	public synchronized static EventsDbConnector open() {
		if (mInstance == null) {
			mInstance = new EventsDbConnector();
		}
		// Reassigned on every open, so the instance always queries the database DbConnector
		// currently hands out.
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.close();
	}

	private EventsDbConnector() {
	}

	/**
	 * The whole event with its locations and actors; an unknown id gives an empty Event.
	 */
	public Event getEventByID(int id) {
		Cursor c = mDb.query("EVENT", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);
		Event event = new Event();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			readHeader(c, event);
			event.details = c.getString(c.getColumnIndex("Details"));
			event.image = c.getString(c.getColumnIndex("Image"));
			event.locationBoList = getLocations(event.id);
			event.actorBoList = getActors(event.id);
		}
		c.close();
		return event;
	}

	public int getEventCountForLocation(Location location) {
		Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM event_location WHERE LocationID = ?",
				new String[] { String.valueOf(location.id) });
		// COUNT(*) yields exactly one row, so moving to the first row is enough; a location with
		// no events gives 0.
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	/**
	 * All events by start, each with its locations and its start day as group.
	 */
	public ArrayList<Event> getEventHeaders() {
		return getHeaders(null, null);
	}

	/**
	 * The events of the given ids that still exist, by start.
	 */
	public ArrayList<Event> getEventHeaders(ArrayList<Integer> ids) {
		String[] args = new String[ids.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = String.valueOf(ids.get(i));
		}
		// One placeholder per id, e.g. ids 3 and 7 give "ID IN (?,?)" with the arguments "3" and
		// "7".
		String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
		return getHeaders("ID IN (" + marks + ")", args);
	}

	private ArrayList<Event> getHeaders(String selection, String[] args) {
		// Sorted by start and then by id, so events with the same start keep a fixed order.
		Cursor c = mDb.query("EVENT", new String[] { "ID", "Name", "StartDate", "EndDate" }, selection, args,
				null, null, "StartDate, ID");
		ArrayList<Event> events = new ArrayList<Event>();
		// Full date style in the default locale, so events that start on the same day get equal
		// group strings.
		DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.FULL);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			Event event = new Event();
			readHeader(c, event);
			event.group = dayFormat.format(event.startDate.getTime());
			event.locationBoList = getLocations(event.id);
			ArrayList<String> names = new ArrayList<String>();
			for (Location location : event.locationBoList) {
				names.add(location.name);
			}
			// Gives e.g. "Hall A, Hall B", in the name order of getLocations; an event with no
			// locations gets an empty string.
			event.locationList = TextUtils.join(", ", names);
			events.add(event);
		}
		c.close();
		return events;
	}

	/** ID, Name and the dates, stored in seconds. */
	private void readHeader(Cursor c, Event event) {
		event.id = c.getInt(c.getColumnIndex("ID"));
		event.name = c.getString(c.getColumnIndex("Name"));
		event.startDate = Calendar.getInstance();
		// Seconds become milliseconds, e.g. 1370000000 s becomes 1370000000000 ms.
		event.startDate.setTimeInMillis(TimeUnit.SECONDS.toMillis(c.getLong(c.getColumnIndex("StartDate"))));
		event.endDate = Calendar.getInstance();
		event.endDate.setTimeInMillis(TimeUnit.SECONDS.toMillis(c.getLong(c.getColumnIndex("EndDate"))));
	}

	private ArrayList<Location> getLocations(int eventId) {
		Cursor c = mDb.rawQuery("SELECT l.ID, l.Name FROM event_location AS el "
				+ "INNER JOIN location AS l ON el.LocationID = l.ID WHERE el.EventID = ? ORDER BY l.Name",
				new String[] { String.valueOf(eventId) });
		ArrayList<Location> locations = new ArrayList<Location>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			Location location = new Location();
			// Columns are read by position, in the order of the SELECT: 0 is l.ID, 1 is l.Name.
			location.id = c.getInt(0);
			location.name = c.getString(1);
			locations.add(location);
		}
		c.close();
		return locations;
	}

	private ArrayList<Actor> getActors(int eventId) {
		Cursor c = mDb.rawQuery("SELECT a.ID, a.Name FROM EVENT_ACTOR AS ea "
				+ "INNER JOIN ACTOR AS a ON ea.ActorID = a.ID WHERE ea.EventID = ? ORDER BY a.Name",
				new String[] { String.valueOf(eventId) });
		ArrayList<Actor> actors = new ArrayList<Actor>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			Actor actor = new Actor();
			actor.id = c.getInt(0);
			actor.name = c.getString(1);
			actors.add(actor);
		}
		c.close();
		return actors;
	}
}
