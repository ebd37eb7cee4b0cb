package com.zalvivan.eventmanager.supportlibrary.bc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;

import java.util.ArrayList;

/**
 * Singleton reader for the Menu table of the shared content database. open() must run before
 * any query.
 */
public class MenuDbConnector {

	private static MenuDbConnector mInstance;
	/**
	 * Static and reassigned on every open(), from the shared content handle.
	 */
	private static SQLiteDatabase mDb;

	private MenuDbConnector() {
	}

	public synchronized static MenuDbConnector open() {
		if (mInstance == null) {
			mInstance = new MenuDbConnector();
		}
		mDb = DbConnector.open();
		return mInstance;
	}

	public synchronized void close() {
		DbConnector.close();
	}

	/**
	 * True when the menu has a "my events" item, which is what turns favourites on.
	 */
	public boolean isFavoritemenu() {
		// Compares with the enum name, so the stored Type must spell it exactly.
		Cursor c = mDb.query("Menu", new String[] { "ID" }, "Type = ?", new String[] { MenuType.myevent.name() },
				null, null, null);
		boolean result = c.getCount() > 0;
		c.close();
		return result;
	}

	/**
	 * The menu items in Position order; Type holds the MenuType's name.
	 */
	public ArrayList<Menu> getMenus() {
		// Ordered by Position, so the list keeps the order of the menu.
		Cursor c = mDb.query("Menu", null, null, null, null, null, "Position");
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			Menu menu = new Menu();
			menu.id = c.getInt(c.getColumnIndex("ID"));
			// valueOf throws for a Type string that names no MenuType.
			menu.menuType = MenuType.valueOf(c.getString(c.getColumnIndex("Type")));
			menu.value = c.getString(c.getColumnIndex("Value"));
			menus.add(menu);
		}
		c.close();
		return menus;
	}
}
