/*
 * Music list screen that loads nothing itself: the subclass supplies the layout id through Init,
 * which is read once before setContentView and super.onCreate, and onResume records the
 * "/MusicList" page view.
 */
package com.zalvivan.eventmanager.ui;

import android.os.Bundle;

import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;

public abstract class AbstractMusicListActivity extends AbstractParentActivity {

	
	@Override
	public MenuType getMenuType() {
		return MenuType.music;
	}

	public abstract Init getInit();
	
	public class Init {
	    public int layoutGeneralListlayout;
	    public int generalListview;
	}
	
	private Init mInitCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mInitCache=getInit();
		setContentView(mInitCache.layoutGeneralListlayout);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		mTracker.trackPageView("/MusicList");	
		super.onResume();
	}

}
