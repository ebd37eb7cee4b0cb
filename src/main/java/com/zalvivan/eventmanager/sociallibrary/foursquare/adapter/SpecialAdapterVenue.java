/*
 * Fills list rows from a list of FourSquareVenue objects, reusing recycled rows. Each row shows
 * the name, address and distance, loads the first category's icon through ImageLoader, and
 * alternates its background by position. While the shared static firstPage flag is set, each row
 * also gets a slide-in layout animation.
 */
package com.zalvivan.eventmanager.sociallibrary.foursquare.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.eventmanager.sociallibrary.foursquare.bo.FourSquareVenue;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;

import java.util.ArrayList;

/**
 * Rows of the venue list (ids: name, address, distance TextViews, category icon ImageView, its
 * loading ProgressBar). Rows slide in while firstPage is set.
 */
public class SpecialAdapterVenue extends BaseAdapter {
	/**
	 * Static, so every adapter instance shares it; once it is false, rows no longer slide in.
	 */
	public static boolean firstPage = true;
	private Activity mActivity;
	private ArrayList<FourSquareVenue> mVenues;
	private int mRowLayout;
	/**
	 * The order is name, address and distance TextViews, the icon ImageView, then its ProgressBar.
	 * getView throws if fewer than five ids are given.
	 */
	private int[] mIds;
	private ImageLoader mImageLoader;

	public SpecialAdapterVenue(Activity activity, ArrayList<FourSquareVenue> venues, int rowLayout, int[] ids) {
		mActivity = activity;
		mVenues = venues;
		mRowLayout = rowLayout;
		mIds = ids;
		mImageLoader = new ImageLoader(activity.getApplicationContext(), Config.APP_ICON, Config.errorTexts);
	}

	@Override
	public int getCount() {
		return mVenues.size();
	}

	@Override
	public Object getItem(int position) {
		return mVenues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since the venue's own id is a String.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(mRowLayout, parent, false);
		}
		FourSquareVenue venue = mVenues.get(position);

		TextView name = (TextView) convertView.findViewById(mIds[0]);
		name.setText(venue.name);
		name.setTextColor(Config.mainTextColor);
		TextView address = (TextView) convertView.findViewById(mIds[1]);
		address.setText(venue.location.address);
		address.setTextColor(Config.altTextColor);
		TextView distance = (TextView) convertView.findViewById(mIds[2]);
		// A distance of 250 shows as "250 m".
		distance.setText(venue.location.distance + " m");
		distance.setTextColor(Config.altTextColor);

		// A venue with no categories, or a null list, passes a null icon URL.
		String icon = venue.categories == null || venue.categories.isEmpty() ? null : venue.categories.get(0).icon;
		mImageLoader.DisplayImage(icon, (ImageView) convertView.findViewById(mIds[3]),
				(ProgressBar) convertView.findViewById(mIds[4]), 100, true, false);

		// Even positions, the first row included, get the dark background and odd ones get the
		// light.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(Config.colorLightListitem);
		} else {
			convertView.setBackgroundResource(Config.colorDarkListitem);
		}
		if (firstPage) {
			AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup) convertView, ContextProvider.getContext());
		}
		return convertView;
	}
}
