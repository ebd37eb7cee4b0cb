package com.zalvivan.eventmanagercomponent.actor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnScrollView;

/**
 * The two pages of the actor detail: page 0 the info, page 1 the actor's events.
 */
public class ActorDetailViewPagerAdapter extends PagerAdapter {
	private View[] mPages;
	private int mCount = 2;

	public ActorDetailViewPagerAdapter(Context context, OwnScrollView infoPage, OwnListView eventPage) {
		// Each page view is made once and reused, so destroyItem must remove it before
		// instantiateItem adds it again.
		mPages = new View[] { infoPage, eventPage };
	}

	/**
	 * Sets how many pages show (1: info only) and tells the pager.
	 */
	public void setCount(int count) {
		// count must be 1 or 2, the size of mPages.
		mCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPages[position]);
		return mPages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page views are their own keys.
		return view == object;
	}
}
