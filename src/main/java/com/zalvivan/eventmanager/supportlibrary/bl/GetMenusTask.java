/*
 * Opens the menu connector, reads every menu row in Position order and closes it. Each run takes
 * and releases one reference on the shared content database.
 */
package com.zalvivan.eventmanager.supportlibrary.bl;

import com.zalvivan.eventmanager.supportlibrary.bc.db.MenuDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;

import java.util.ArrayList;

/**
 * Reads the main menu items from the content database.
 */
public class GetMenusTask extends BaseAsyncTask<Void, Void, ArrayList<Menu>> {

	@Override
	protected ArrayList<Menu> doInBackground(Void... params) {
		MenuDbConnector dc = MenuDbConnector.open();
		ArrayList<Menu> menus = dc.getMenus();
		dc.close();
		return menus;
	}
}
