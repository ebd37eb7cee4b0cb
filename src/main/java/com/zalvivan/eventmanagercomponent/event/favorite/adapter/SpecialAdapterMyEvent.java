/*
 * Binds a list of events to rows of a layout the caller gives, finding each child view through the
 * ids array by its fixed index. Each row gets the event's name, its start time and its day, both
 * taken from startDate. The location row is shown only when locationList has text, and the
 * progress row only when the progress helper returns a non-zero percent. Rows alternate background
 * colours and slide in while the event list adapter's firstPage flag is true.
 */
package com.zalvivan.eventmanagercomponent.event.favorite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ProgressBarHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanager.supportlibrary.util.UIElements;
import com.zalvivan.eventmanagercomponent.event.adapter.SpecialAdapterEvent;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;

/**
 * Rows of events with their day, start time, locations and, while running, progress. The view ids
 * come in the order: name, start, locations text, progress bar, progress row, location row, day,
 * location icon.
 */
public class SpecialAdapterMyEvent extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<Event> mEvents;
	private final int mLayout;
	private final int[] mIds;
	private Drawable mLocationIcon;

	public SpecialAdapterMyEvent(Context context, ArrayList<Event> events, int layout, int[] ids) {
		mContext = context;
		mEvents = events;
		mLayout = layout;
		mIds = ids;
	}

	/** Without an icon the row layout's own image stays. */
	public void setLocationIcon(Drawable icon) {
		mLocationIcon = icon;
		// Redraws the rows so they pick up the new icon.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return mEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Event event = mEvents.get(position);
		// Recycled rows are reused, so each text, visibility and progress below is set again for
		// this event.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(mIds[0]);
		name.setText(event.name);
		name.setTextColor(Config.mainTextColor);
		TextView start = (TextView) convertView.findViewById(mIds[1]);
		start.setText(TimeConverter.getTimeOnly(event.startDate));
		start.setTextColor(Config.mainTextColor);
		((TextView) convertView.findViewById(mIds[6])).setText(TimeConverter.getDateDate(event.startDate.getTime()));

		View locationLayout = convertView.findViewById(mIds[5]);
		// A null or empty locationList hides the whole location row. The else branch sets it back
		// to VISIBLE because a recycled row may have been hidden for an earlier event.
		if (TextUtils.isEmpty(event.locationList)) {
			locationLayout.setVisibility(View.GONE);
		} else {
			locationLayout.setVisibility(View.VISIBLE);
			TextView locations = (TextView) convertView.findViewById(mIds[2]);
			locations.setText(event.locationList);
			locations.setTextColor(Config.mainTextColor);
			if (mLocationIcon != null) {
				((ImageView) convertView.findViewById(mIds[7])).setImageDrawable(mLocationIcon);
			}
		}

		ProgressBar progressBar = (ProgressBar) convertView.findViewById(mIds[3]);
		progressBar.setProgressDrawable(UIElements.getCustomProgressBackground());
		// The percent comes from the start and end times. A result of 0 hides the progress row,
		// and any other value shows it with that progress.
		int percent = ProgressBarHelper.progressBarPercent(event.startDate, event.endDate);
		convertView.findViewById(mIds[4]).setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
		progressBar.setProgress(percent);

		// Odd positions get the light background and even ones the dark, e.g. position 3 is light
		// and position 4 is dark.
		convertView.setBackgroundResource(position % 2 != 0 ? Config.colorLightListitem : Config.colorDarkListitem);
		// Follows the static flag of the event list adapter rather than a flag of its own.
		if (SpecialAdapterEvent.firstPage) {
			AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup) convertView, ContextProvider.getContext());
		}
		return convertView;
	}
}
