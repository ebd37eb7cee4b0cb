/*
 * Points the shared photo screen at the general list layout and its list view, and sets nothing
 * else.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractPhotoListActivity;

/**
 * The photo screen.
 */
public class PhotoListActivity extends AbstractPhotoListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutGeneralListlayout = R.layout.general_listlayout;
		init.generalListview = R.id.generalListview;
		return init;
	}
}
