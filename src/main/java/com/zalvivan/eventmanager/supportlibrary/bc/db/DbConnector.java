package com.zalvivan.eventmanager.supportlibrary.bc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanagersync.bc.srv.DownloadDbConnector;
import com.zalvivan.eventmanagersync.util.DownloadDataType;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

/**
 * Shared, reference-counted handles on the two databases: the content database (the file a sync
 * downloaded, else the one built from assets/content.sql) and the local database of what the
 * user makes (built from assets/local.sql), which a sync never replaces. Each open needs a close.
 */
public class DbConnector {

	private static Logger Log = new Logger(DbConnector.class);

	private static final String CONTENT_DB = "content.db";
	private static final String LOCAL_DB = "local.db";

	/**
	 * The count of callers holding mDb; the handle is closed when it drops to zero.
	 */
	private static SQLiteDatabase mDb;
	private static int mOpenCount;
	private static SQLiteDatabase mLocalDb;
	private static int mLocalOpenCount;

	public static synchronized SQLiteDatabase open() {
		if (mDb == null) {
			File downloaded = getDownloadedFile();
			// The downloaded file is opened read-only, while a database built from the asset stays
			// writable.
			mDb = downloaded.exists() ? SQLiteDatabase.openDatabase(downloaded.getPath(), null,
					SQLiteDatabase.OPEN_READONLY) : create(CONTENT_DB, "content.sql");
		}
		mOpenCount++;
		return mDb;
	}

	public static synchronized void close() {
		// The handle is closed only when the last holder closes, so open and close calls must pair
		// up.
		if (--mOpenCount == 0) {
			mDb.close();
			mDb = null;
		}
	}

	public static synchronized SQLiteDatabase openLocal() {
		if (mLocalDb == null) {
			mLocalDb = create(LOCAL_DB, "local.sql");
		}
		mLocalOpenCount++;
		return mLocalDb;
	}

	public static synchronized void closeLocal() {
		if (--mLocalOpenCount == 0) {
			mLocalDb.close();
			mLocalDb = null;
		}
	}

	/**
	 * Where a downloaded content database lies: Download.getDataRoute(DATABASE)/content.db.
	 */
	public static File getDownloadedFile() {
		return new File(new DownloadDbConnector().getDataRoute(DownloadDataType.DATABASE), CONTENT_DB);
	}

	/**
	 * Puts a downloaded database file in place of the content database. The open handle is
	 * closed, so the next open() reads the new file.
	 */
	public static synchronized boolean replace(File newDb) {
		// Closed here, so the next open() reopens from the renamed file.
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		// False when the rename fails; the content handle has already been closed by then.
		return newDb.renameTo(getDownloadedFile());
	}

	/**
	 * Opens the app's database of that name; on first use it runs the asset's statements (split
	 * at ";\n") and marks the database as version 1.
	 */
	private static SQLiteDatabase create(String name, String asset) {
		Context context = ContextProvider.getContext();
		SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		// Version 0 means a fresh database that has not been built yet.
		if (db.getVersion() == 0) {
			Log.d("Creating " + name + " from " + asset);
			db.beginTransaction();
			try {
				// Statements must end with ";" at the end of a line; each piece is trimmed and
				// blank pieces are skipped.
				Scanner statements = new Scanner(context.getAssets().open(asset), "UTF-8").useDelimiter(";\n");
				while (statements.hasNext()) {
					String sql = statements.next().trim();
					if (sql.length() > 0) {
						db.execSQL(sql);
					}
				}
				statements.close();
				// The version is set inside the transaction, so a failed build is rolled back and
				// runs again on the next open.
				db.setVersion(1);
				db.setTransactionSuccessful();
			} catch (IOException e) {
				// A missing asset is turned into an unchecked exception.
				throw new IllegalStateException("Missing asset " + asset, e);
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}
}
