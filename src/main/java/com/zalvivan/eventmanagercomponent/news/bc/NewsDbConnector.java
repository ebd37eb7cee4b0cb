/*
 * Singleton connector that reads the NEWS table through the shared handle from DbConnector. open
 * creates the one instance only once, but it refreshes the static mDb on every call, so open must
 * come before any query. close delegates to DbConnector.close. Each query walks a cursor, copies
 * columns into News objects and turns the stored PublishDate seconds into a Calendar.
 */
package com.zalvivan.eventmanagercomponent.news.bc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.news.bo.News;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NewsDbConnector {
    private static NewsDbConnector mInstance = null;
    private static SQLiteDatabase mDb;

    private NewsDbConnector() {
    }

    public static synchronized NewsDbConnector open() {
        if (mInstance == null) {
            mInstance = new NewsDbConnector();
        }
        // The handle is fetched again on every open, not only on the first, so a later open picks
        // up whatever DbConnector.open currently returns.
        mDb = DbConnector.open();
        return mInstance;
    }

    /**
     * close leaves mInstance and mDb set; the next open fetches the handle again.
     */
    public synchronized void close() {
        DbConnector.close();
    }
    
    /**
     * Returns every row in table order with no sort. The video columns are not read here, so those
     * fields keep their defaults. For an empty table moveToFirst leaves the cursor after the last
     * row, so the result is an empty list.
     */
    public ArrayList<News> getNews() {
    	Cursor cursor = mDb.query("NEWS" , null, null, null, null, null, null);
    	ArrayList<News> newsList = new ArrayList<News>();
    	cursor.moveToFirst();
    	while(!cursor.isAfterLast()){
    		News news = new News();
    		news.id = cursor.getInt(cursor.getColumnIndex("ID"));
    		news.title = cursor.getString(cursor.getColumnIndex("Title"));
    		news.body = cursor.getString(cursor.getColumnIndex("Body"));
    		news.image = cursor.getString(cursor.getColumnIndex("Image"));
    		Calendar c = Calendar.getInstance();
            // PublishDate is stored in seconds and scaled to milliseconds for Calendar; for
            // example, 1000 becomes 1000000 ms.
            c.setTimeInMillis(TimeUnit.SECONDS.toMillis(cursor.getLong(cursor.getColumnIndex("PublishDate"))));
            news.publishDate = c;
    		newsList.add(news);
    		cursor.moveToNext();
    	}
    	cursor.close();
    	return newsList;
    }

    public News getNewsByID(int newsID) {
    	// The ID is passed as a bound argument, not concatenated into the selection string.
    	Cursor cursor = mDb.query("NEWS" , null, "ID = ?", new String[] {String.valueOf(newsID)}, null, null, null);
    	News news = new News();
    	cursor.moveToFirst();
    	// Each matching row is copied over the same object, so with several matches the last one
    	// wins. With no match, a new News with default fields is returned rather than null.
    	while(!cursor.isAfterLast()){
    		news.id = cursor.getInt(cursor.getColumnIndex("ID"));
    		news.title = cursor.getString(cursor.getColumnIndex("Title"));
    		news.body = cursor.getString(cursor.getColumnIndex("Body"));
    		news.image = cursor.getString(cursor.getColumnIndex("Image"));
    		news.videoTitle = cursor.getString(cursor.getColumnIndex("VideoTitle"));
    		news.videoUrl = cursor.getString(cursor.getColumnIndex("VideoUrl"));
    		Calendar c = Calendar.getInstance();
            c.setTimeInMillis(TimeUnit.SECONDS.toMillis(cursor.getLong(cursor.getColumnIndex("PublishDate"))));
            news.publishDate = c;
    		cursor.moveToNext();
    	}
    	cursor.close();
    	return news;
    }
   
}
