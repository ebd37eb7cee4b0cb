/*
 * Base for photo-gallery screens: getInit supplies the layout id, which is set before the parent's
 * onCreate so its view lookups succeed. The menu type is always photo, and each resume records a
 * "/PhotoList" page view before the parent's resume work.
 */
package com.zalvivan.eventmanager.ui;

import android.os.Bundle;

import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;

/**
 * This class represents  gallery.
 */
public abstract class AbstractPhotoListActivity extends AbstractParentActivity {

	public class Init {
		public int layoutGeneralListlayout;
		public int generalListview;

	}

	private Init mInitCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		mInitCache = getInit();
		setContentView(mInitCache.layoutGeneralListlayout);
		
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public MenuType getMenuType() {
		return MenuType.photo;
	}
	
	@Override
	protected void onResume() {
		mTracker.trackPageView("/PhotoList");
		super.onResume();
	}
	
	public abstract Init getInit();

}
