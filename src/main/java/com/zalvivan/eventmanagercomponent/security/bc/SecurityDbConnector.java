/*
 * Singleton connector that reads security documents and the security info text through the shared
 * handle from DbConnector. open creates the instance once and refreshes the static mDb on each
 * call, so it must precede any query. close delegates to DbConnector.close.
 */
package com.zalvivan.eventmanagercomponent.security.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.security.bo.SecurityDocuments;

import java.util.ArrayList;

public class SecurityDbConnector {
	
	private static SecurityDbConnector mInstance = null;
	private static SQLiteDatabase mDb;
	
	private SecurityDbConnector() {}
		
	public static synchronized SecurityDbConnector open() {
	    if (mInstance == null) {
	      mInstance = new SecurityDbConnector();
	    }
	    mDb = DbConnector.open();
	    return mInstance;
	}
	  
	public synchronized void close() {
	    DbConnector.close();
	}

    /**
     * Returns every SECURITYDOCUMENTS row in table order as id, name and url. An empty table gives
     * an empty list.
     */
    public ArrayList<SecurityDocuments> getSecurityList() {
    	Cursor cursor = mDb.query("SECURITYDOCUMENTS" , null, null, null, null, null, null);
    	ArrayList<SecurityDocuments> secdocuments = new ArrayList<SecurityDocuments>();
    	cursor.moveToFirst();
    	while(!cursor.isAfterLast()){
    		SecurityDocuments secdocument = new SecurityDocuments();
    		secdocument.id = cursor.getInt(cursor.getColumnIndex("ID"));
    		secdocument.name = cursor.getString(cursor.getColumnIndex("Name"));
    		secdocument.url = cursor.getString(cursor.getColumnIndex("Url"));
    		secdocuments.add(secdocument);
    		cursor.moveToNext();
    	}
    	cursor.close();
    	return secdocuments;
    }
    public String getSecurityinfo() {
    	// An empty selection-argument array is passed because the query has no placeholders.
    	Cursor cursor = mDb.rawQuery("Select Info From SecurityInfo", new String[] {} );
    	String result = null;
    	// Only the first row of SecurityInfo is read and any others are ignored. When the table is
    	// empty the method returns null. The cursor is closed on both paths.
    	if(cursor.moveToFirst()) {
    		result = cursor.getString(cursor.getColumnIndex("Info"));
    		cursor.close();
    	}
    	else{
    		cursor.close();
    		return null;
    	}
    	return result;
    }
}
