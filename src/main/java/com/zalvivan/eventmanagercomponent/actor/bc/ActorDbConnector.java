/*
 * Singleton that runs actor queries on the database handle returned by DbConnector.open(). open()
 * must be called before any query because it assigns the static mDb that every method uses. Each
 * query opens a cursor, copies rows into Actor or Event objects, closes the cursor and returns the
 * result.
 */
package com.zalvivan.eventmanagercomponent.actor.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ActorDbConnector {

	private static ActorDbConnector mInstance = null;
	private static SQLiteDatabase mDb;

	public synchronized static ActorDbConnector open() {
		if (mInstance == null) {
			mInstance = new ActorDbConnector();
		}
		// mDb is reassigned on every open(), even when the instance already exists.
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.close();
	}

	private ActorDbConnector() {
	}

	public int getActorCount() {
		String query = "SELECT COUNT(ID) as ActCount FROM Actor";
		Cursor c = mDb.rawQuery(query, null);
		// COUNT always yields exactly one row, so moveToFirst lands on the result.
		c.moveToFirst();
		int i = c.getInt(c.getColumnIndex("ActCount"));
		c.close();
		return i;
	}

	/**
	 * Rows are sorted by ID ascending and each overwrites actorID, so the highest ID is returned:
	 * IDs 3, 7, 9 give 9. An empty table gives 0.
	 */
	public int getSingleActorID() {
		Cursor c = mDb.query("Actor", new String[] { "ID" }, null, null, null, null, "ID ASC");
		c.moveToFirst();
		int actorID = 0;
		while (!c.isAfterLast()) {
			actorID = c.getInt(c.getColumnIndex("ID"));
			c.moveToNext();
		}
		c.close();
		return actorID;
	}

	public ArrayList<Actor> getActors() {
		// Sorted by Name without regard to case; an empty table skips the loop and returns an
		// empty list.
		Cursor c = mDb.query("ACTOR", null, null, null, null, null, "Name collate nocase");
		ArrayList<Actor> actors = new ArrayList<Actor>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Actor actor = new Actor();
			actor.id = c.getInt(c.getColumnIndex("ID"));
			actor.name = c.getString(c.getColumnIndex("Name"));
			actor.details = c.getString(c.getColumnIndex("Details"));
			actor.image = c.getString(c.getColumnIndex("Image"));
			actor.organization = c.getString(c.getColumnIndex("Organization"));
			actor.position = c.getString(c.getColumnIndex("Position"));
			actor.email = c.getString(c.getColumnIndex("Email"));
			actor.phone = c.getString(c.getColumnIndex("Phone"));
			actor.url = c.getString(c.getColumnIndex("Url"));
			actors.add(actor);
			c.moveToNext();
		}
		c.close();
		return actors;
	}

	/**
	 * Only ID, Name and Image are read; the other Actor fields keep their defaults.
	 */
	public ArrayList<Actor> getActorsHeader() {
		Cursor c = mDb.query("ACTOR", new String[] { "ID", "Name", "Image" }, null, null, null, null,
				"Name collate nocase");
		ArrayList<Actor> actors = new ArrayList<Actor>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Actor actor = new Actor();
			actor.id = c.getInt(c.getColumnIndex("ID"));
			actor.name = c.getString(c.getColumnIndex("Name"));
			actor.image = c.getString(c.getColumnIndex("Image"));
			actors.add(actor);
			c.moveToNext();
		}
		c.close();
		return actors;
	}

	/**
	 * With no match a new Actor with default fields is returned, not null; if several rows
	 * matched, the last one's values would remain.
	 */
	public Actor getActorByID(int id) {
		Cursor c = mDb.query("ACTOR", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);
		Actor actor = new Actor();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			actor.id = c.getInt(c.getColumnIndex("ID"));
			actor.name = c.getString(c.getColumnIndex("Name"));
			actor.details = c.getString(c.getColumnIndex("Details"));
			actor.image = c.getString(c.getColumnIndex("Image"));
			actor.organization = c.getString(c.getColumnIndex("Organization"));
			actor.position = c.getString(c.getColumnIndex("Position"));
			actor.email = c.getString(c.getColumnIndex("Email"));
			actor.phone = c.getString(c.getColumnIndex("Phone"));
			actor.url = c.getString(c.getColumnIndex("Url"));
			c.moveToNext();
		}
		c.close();
		return actor;
	}

	public ArrayList<Event> getEventsByActorID(int actorID) {
		// One Event is built per EVENT_ACTOR row that links this actor.
		String query = "SELECT EVENT.Name, EVENT.StartDate, EVENT.EndDate, EVENT_ACTOR.EventID FROM EVENT INNER JOIN EVENT_ACTOR ON (EVENT.ID = EVENT_ACTOR.EventID) WHERE EVENT_ACTOR.ActorID = ?";
		Cursor c = mDb.rawQuery(query, new String[] { String.valueOf(actorID) });
		ArrayList<Event> events = new ArrayList<Event>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Event ev = new Event();
			ev.id = c.getInt(c.getColumnIndex("EventID"));
			ev.name = c.getString(c.getColumnIndex("Name"));
			Calendar calendarstart = Calendar.getInstance();
			// Dates are stored in seconds and converted to milliseconds: 1000 becomes 1000000 ms.
			calendarstart.setTimeInMillis(TimeUnit.SECONDS.toMillis(c.getLong(c.getColumnIndex("StartDate"))));
			ev.startDate = calendarstart;
			Calendar calendarend = Calendar.getInstance();
			calendarend.setTimeInMillis(TimeUnit.SECONDS.toMillis(c.getLong(c.getColumnIndex("EndDate"))));
			ev.endDate = calendarend;
			// Runs one extra query per event to build its location text.
			ev.locationList = this.getLocationList(ev.id);
			events.add(ev);
			c.moveToNext();
		}
		c.close();
		return events;
	}
	
	/**
	 * Joins the names of all locations linked to the event with ", ": Hall A and Hall B give "Hall
	 * A, Hall B"; no locations give "".
	 */
	public String getLocationList(int evID){
		String query = "SELECT l.NAME AS locationname "
				+ "FROM event_location AS el INNER JOIN location AS l ON el.LocationID = l.ID "
				+ "WHERE el.EventID = ?";	
		Cursor c = mDb.rawQuery(query, new String[]{String.valueOf(evID)});
		String locationList = "";
		boolean first = true;
		c.moveToFirst();
		while(!c.isAfterLast()){
			// The first flag keeps a separator from being written before the first name.
			if(first){
				first = false;
			}else{
				locationList += ", ";
			}
			locationList += c.getString(c.getColumnIndex("locationname"));
			c.moveToNext();
		}
		c.close();
		return locationList;
	}
}
