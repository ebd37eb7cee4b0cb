/*
 * Singleton connector that reads the SPONSORS table through the shared DbConnector handle. open
 * creates the instance once but refreshes the static mDb on each call, so it must come before any
 * query; close delegates to DbConnector. It offers three readers: a full list, a lighter header
 * list and a single-sponsor lookup.
 */
package com.zalvivan.eventmanagercomponent.sponsor.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

import java.util.ArrayList;

public class SponsorDbConnector {
	
	private static SponsorDbConnector mInstance = null;
    private static SQLiteDatabase mDb;

    private SponsorDbConnector() {  
    }
    
    public static synchronized SponsorDbConnector open() {
        if (mInstance == null) {
            mInstance = new SponsorDbConnector();
        }
        // Like the other connectors, this refreshes the handle on every open, not only when the
        // instance is first created.
        mDb = DbConnector.open();
        return mInstance;
    }
    
    public synchronized void close() {
        DbConnector.close();
    }
    
    public ArrayList<Sponsor> getSponsors() {
        // Rows are sorted by Name ignoring case. For example, "apple" comes before "Banana",
        // whereas binary order would put "Banana" first because uppercase letters sort lower. An
        // empty table gives an empty list.
        Cursor cursor = mDb.query("SPONSORS", null, null, null, null, null, "Name collate nocase");
        ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Sponsor sponsor = new Sponsor();
            sponsor.id = cursor.getInt(cursor.getColumnIndex("ID"));
            sponsor.name = cursor.getString(cursor.getColumnIndex("Name"));
            sponsor.detail = cursor.getString(cursor.getColumnIndex("Detail"));
            sponsor.image = cursor.getString(cursor.getColumnIndex("Image"));
            sponsor.website = cursor.getString(cursor.getColumnIndex("Website"));
            sponsor.email = cursor.getString(cursor.getColumnIndex("Email"));
            sponsor.phone = cursor.getString(cursor.getColumnIndex("Phone"));
            sponsors.add(sponsor);
            cursor.moveToNext();
        }
        
        cursor.close();
        return sponsors;
    }
    
    public ArrayList<Sponsor> getSponsorsHeader() {
        // Only ID, Name and Image are fetched. Detail, website, email and phone stay at their
        // defaults, so these objects are suited to lists and not to detail views. The order is the
        // same case-insensitive order by Name as in getSponsors.
        Cursor cursor = mDb.query("SPONSORS", new String[] {"ID", "Name", "Image"}, null, null, null, null, "Name collate nocase");
        ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Sponsor sponsor = new Sponsor();
            sponsor.id = cursor.getInt(cursor.getColumnIndex("ID"));
            sponsor.name = cursor.getString(cursor.getColumnIndex("Name"));
            sponsor.image = cursor.getString(cursor.getColumnIndex("Image"));
            sponsors.add(sponsor);
            cursor.moveToNext();
        }
        
        cursor.close();
        return sponsors;
    }
    
    public Sponsor getSponsorByID(int sponsorID) {
    	// The ID is a bound argument. The ordering uses plain Name without nocase and only affects
    	// which row is copied last when several share the ID.
    	Cursor cursor = mDb.query("SPONSORS" , null, "ID = ?", new String[] {String.valueOf(sponsorID)}, null, null, "Name");
    	Sponsor sponsor = new Sponsor();
    	cursor.moveToFirst();
    	// Each match overwrites the same object, so the last row wins. With no match, an empty
    	// Sponsor with default fields is returned instead of null.
    	while(!cursor.isAfterLast()){
    		sponsor.id = cursor.getInt(cursor.getColumnIndex("ID"));
    		sponsor.name = cursor.getString(cursor.getColumnIndex("Name"));
    		sponsor.detail = cursor.getString(cursor.getColumnIndex("Detail"));
    		sponsor.image = cursor.getString(cursor.getColumnIndex("Image"));
    		sponsor.website = cursor.getString(cursor.getColumnIndex("Website"));
    		sponsor.email = cursor.getString(cursor.getColumnIndex("Email"));
    		sponsor.phone = cursor.getString(cursor.getColumnIndex("Phone"));
    		cursor.moveToNext();
    	}
    	cursor.close();
    	return sponsor;
    }

}
