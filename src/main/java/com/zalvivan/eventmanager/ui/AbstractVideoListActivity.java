/*
 * Sets the subclass's list layout before calling super.onCreate and records a "/VideoList" page
 * view on each resume.
 */
package com.zalvivan.eventmanager.ui;

import android.os.Bundle;

import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;

public abstract class AbstractVideoListActivity extends AbstractParentActivity {

	private Init mInitCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		// The layout id comes from Init, so getInit() must return a filled object before
		// setContentView.
		mInitCache = this.getInit();
		this.setContentView(mInitCache.layoutGeneralListlayout);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public MenuType getMenuType() {
		return MenuType.video;
	}

	@Override
	protected void onResume() {
		mTracker.trackPageView("/VideoList");
		super.onResume();
	}

	public abstract Init getInit();
	
	public class Init{
		public int layoutGeneralListlayout;
		public int generalListview;
		
	}
}
