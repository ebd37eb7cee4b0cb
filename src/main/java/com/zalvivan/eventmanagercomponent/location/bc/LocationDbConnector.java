/*
 * Reads locations from the shared database through a singleton connector whose open() reassigns
 * the static handle from DbConnector on every call. getBasicInfo also opens the events connector
 * to attach an event count to each location. getLocationByID joins city, country and zip code
 * names into a single full record. open() must run before any query.
 */
package com.zalvivan.eventmanagercomponent.location.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.event.bc.EventsDbConnector;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

public class LocationDbConnector
{
	private static LocationDbConnector mInstance;
	private static SQLiteDatabase mDb;

	/**
	 * Unlike the other connectors, this class has no private constructor, so instances can also be
	 * created directly.
	 */
	public synchronized static LocationDbConnector open()
	{
		if (mInstance == null)
		{
			mInstance = new LocationDbConnector();
		}

		mDb = DbConnector.open();

		return mInstance;
	}

	public synchronized void close()
	{
		DbConnector.close();
	}

	/**
	 * COUNT always yields exactly one row, so the loop reads it once; 0 stays only if no row comes
	 * back.
	 */
	public int getLocationCount()
	{
		Cursor cursor = mDb.rawQuery("SELECT COUNT(ID) as LocCount FROM Location", null);

		int locCount = 0;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			locCount = cursor.getInt(cursor.getColumnIndex("LocCount"));
		}

		cursor.close();
		return locCount;
	}

	/**
	 * Rows are ordered by ascending ID and the loop keeps the last one read, so the highest ID is
	 * returned, or 0 when the table is empty.
	 */
	public int getSingleLocationID()
	{
		Cursor cursor = mDb.query("Location", new String[]
		{ "ID" }, null, null, null, null, "ID ASC");

		int locationid = 0;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			locationid = cursor.getInt(cursor.getColumnIndex("ID"));
		}

		cursor.close();
		return locationid;
	}

	/**
	 * Reads only name, ID and image for each location, then adds that location's event count from
	 * the events connector, which is closed once the cursor is done.
	 */
	public ArrayList<Location> getBasicInfo()
	{
		Cursor cursor = mDb.query("Location", new String[]
		{ "Name", "ID", "Image" }, null, null, null, null, null);

		ArrayList<Location> locations = new ArrayList<Location>();
		// Each location adds a separate count query.
		EventsDbConnector eventDbConnector = EventsDbConnector.open();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			Location location = new Location();
			location.id = cursor.getInt(cursor.getColumnIndex("ID"));
			location.name = cursor.getString(cursor.getColumnIndex("Name"));
			location.image = cursor.getString(cursor.getColumnIndex("Image"));
			location.eventCount = eventDbConnector.getEventCountForLocation(location);
			locations.add(location);
		}
		cursor.close();
		eventDbConnector.close();
		return locations;
	}

	/**
	 * The id is bound as a query argument, and an unknown id returns a new empty Location.
	 */
	public Location getLocationByID(int id)
	{

		// LEFT JOINs keep the location when its city, country or zip is missing, and those columns
		// come back null; aliasing the city name as CityName keeps Name pointing at the location's
		// own name from l.*.
		String query = "SELECT l.*, c.Name AS CityName, co.Name AS CountryName, z.Zip AS Zip FROM Location l "
				+ "LEFT JOIN City AS c ON l.CityID = c.ID "
				+ "LEFT JOIN Country AS co ON l.CountryID = co.ID "
				+ "LEFT JOIN ZipCode AS z ON l.ZipCodeID = z.ID "
				+ "WHERE l.ID=?";
		Cursor cursor = mDb.rawQuery(query, new String[] { String.valueOf(id) });

		Location location = new Location();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			location.id = cursor.getInt(cursor.getColumnIndex("ID"));
			location.name = cursor.getString(cursor.getColumnIndex("Name"));
			location.address = cursor.getString(cursor.getColumnIndex("Address"));
			location.city = cursor.getString(cursor.getColumnIndex("CityName"));
			location.country = cursor.getString(cursor.getColumnIndex("CountryName"));
			location.CustomMapUrl = cursor.getString(cursor.getColumnIndex("CustomMapUrl"));
			location.detail = cursor.getString(cursor.getColumnIndex("Detail"));
			location.zipCode = cursor.getInt(cursor.getColumnIndex("Zip"));
			location.website = cursor.getString(cursor.getColumnIndex("Website"));
			location.image = cursor.getString(cursor.getColumnIndex("Image"));
		}
		cursor.close();
	
		return location;
	}
}
