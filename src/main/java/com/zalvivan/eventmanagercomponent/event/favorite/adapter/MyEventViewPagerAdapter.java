/*
 * Gives a ViewPager two fixed pages built by the caller, the favourites list at position 0 and the
 * month calendar at 1. Each page is added to the pager when it is asked for and removed when it is
 * destroyed.
 */
package com.zalvivan.eventmanagercomponent.event.favorite.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvivan.eventmanager.supportlibrary.owncalendar.OwnCalendar;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;

/**
 * The two pages of my events: 0 the favourites list, 1 the month calendar.
 */
public class MyEventViewPagerAdapter extends PagerAdapter {

	private final View[] mPages;

	public MyEventViewPagerAdapter(Context context, OwnCalendar calendar, OwnListView listView) {
		super();
		mPages = new View[] { listView, calendar };
	}

	@Override
	public int getCount() {
		return mPages.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView(mPages[position], 0);
		return mPages[position];
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own item key, because instantiateItem returns the same view it
		// adds.
		return view == object;
	}
}
