/*
 * Binds group titles and their event lists to an expandable list view, inflating one layout for
 * group headers and another for event rows and filling each by fixed slots of viewIds. addItem
 * grows the data one event at a time: it creates a group and its child list the first time a group
 * title appears, and widens that group's earliest start and latest end date. The groups, children
 * and two date lists are read by the same index, so group i's events and dates sit at position i
 * in each. The static firstPage flag is shared by every adapter, and with listViewPosition 0 it
 * makes child rows slide in.
 */
package com.zalvivan.eventmanagercomponent.event.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ProgressBarHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanager.supportlibrary.util.UIElements;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;
import java.util.Calendar;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	static Logger Log = new Logger(ExpandableListAdapter.class);
	/**
	 * Static, so one value is seen by all instances; getChildView animates rows only while it is
	 * true and listViewPosition is 0.
	 */
	public static boolean firstPage = true;
	private Context context;
	private ArrayList<String> groups;
	private ArrayList<ArrayList<Event>> children;
	/**
	 * Earliest start date per group index, seeded and lowered by addItem; starts empty whatever
	 * groups the constructor received.
	 */
	private ArrayList<Calendar> mGroupStartDate = new ArrayList<Calendar>();
	/**
	 * Latest end date per group index, seeded and raised by addItem.
	 */
	private ArrayList<Calendar> mGroupEndDate = new ArrayList<Calendar>();
	private Drawable mLocationIcon;

	/**
	 * Layout resource inflated for each child event row in getChildView.
	 */
	public int header;
	/**
	 * Layout resource inflated for each group header in getGroupView.
	 */
	public int group;
	// view ids used by the child and group layouts
	public int[] viewIds;
	/**
	 * Only read by getChildView, where 0 is one condition for the slide-in animation.
	 */
	public int listViewPosition;

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	/**
	 * The lists are stored by reference, so addItem changes the caller's groups and children too;
	 * groupheader fills group and header fills the child layout.
	 */
	public ExpandableListAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<Event>> children, int groupheader, int header,
			int[] viewIds, int listviewPosition)
	{
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.header = header;
		this.group = groupheader;
		this.viewIds = viewIds;
		this.listViewPosition = listviewPosition;
	}

	/**
	 * Example: events in groups A, B, A starting 10:00, 9:00, 8:00 give groups [A, B], children
	 * [[e1, e3], [e2]] and start dates [8:00, 9:00], since e3's earlier start replaces A's 10:00.
	 */
	public void addItem(Event event)
	{
		if (!groups.contains(event.group))
		{
			groups.add(event.group);
		}
		int groupIdx = groups.indexOf(event.group);

		// Only one list is appended, which keeps children aligned when a new group's index equals
		// the current children size.
		if (children.size() < groupIdx + 1)
		{
			children.add(new ArrayList<Event>());
		}
		children.get(groupIdx).add(event);

		// start date
		if (mGroupStartDate.size() < groupIdx + 1)
		{
			mGroupStartDate.add(event.startDate);
		}
		else
		{
			// An existing group's start moves only when this event begins earlier; equal times
			// leave it unchanged.
			if (mGroupStartDate.get(groupIdx).after(event.startDate))
			{
				mGroupStartDate.set(groupIdx, event.startDate);
			}
		}

		// end date
		if (mGroupEndDate.size() < groupIdx + 1)
		{
			mGroupEndDate.add(event.endDate);
		}
		else
		{
			// An existing group's end moves only when this event ends later.
			if (mGroupEndDate.get(groupIdx).before(event.endDate))
			{
				mGroupEndDate.set(groupIdx, event.endDate);
			}
		}
	}

	/**
	 * Without a call to this, getChildView leaves the location icon from the row layout untouched.
	 */
	public void setLocationIcon(Drawable locationIcon) {
		mLocationIcon = locationIcon;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a group index addItem never filled.
	 */
	public Calendar getGroupStartDate(int groupIdx) {
		return mGroupStartDate.get(groupIdx);
	}

	public Calendar getGroupEndDate(int groupIdx) {
		return mGroupEndDate.get(groupIdx);
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * The id is the position inside the group, so ids restart at 0 in every group.
	 */
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The viewIds array is indexed by fixed slots: 0 name, 1 start time, 2 progress bar, 4 location
		// text, 5 location row, 7 progress row, 8 location icon; getGroupView uses 3 and 6.
		Event event = (Event) getChild(groupPosition, childPosition);
		// A recycled row is reused as is; otherwise the child layout is inflated without attaching
		// it to the parent.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(header, null);
		}

		// region event name
		TextView tv = (TextView) convertView.findViewById(viewIds[0]);
		tv.setText(event.name);
		tv.setTextColor(Config.mainTextColor);
		// endregion

		// region event start time
		TextView tv_st = (TextView) convertView.findViewById(viewIds[1]);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				tv_st.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		tv_st.setText(TimeConverter.getTimeOnly(event.startDate));
		tv_st.setTextColor(Config.mainTextColor);
		// endregion

		// region event location
		LinearLayout layout_location = (LinearLayout) convertView
				.findViewById(viewIds[5]);
		// Both branches set visibility because rows are recycled, so a reused view would otherwise
		// keep the previous event's location row.
		if (null != event.locationList && !event.locationList.equals(""))
		{
			layout_location.setVisibility(View.VISIBLE);
			if (null != mLocationIcon) {
				ImageView locationIconView = (ImageView) layout_location.findViewById(viewIds[8]);
				locationIconView.setImageDrawable(mLocationIcon);
			}
			
			TextView tv_location = (TextView) convertView.findViewById(viewIds[4]);
			tv_location.setTextColor(Config.mainTextColor);
			tv_location.setText(event.locationList);
		}
		else
		{
			layout_location.setVisibility(View.GONE);
		}
		// endregion

		// region event progress
		RelativeLayout progressLayout = (RelativeLayout) convertView
				.findViewById(viewIds[7]);
		ProgressBar pb = (ProgressBar) convertView.findViewById(viewIds[2]);
		pb.setProgressDrawable(UIElements.getCustomProgressBackground());

		// A result of 0 hides the progress row; any other value shows it and sets the bar.
		int percent = ProgressBarHelper.progressBarPercent(event.startDate, event.endDate);
		Log.d("ISNOW percent: "+percent);

		if(percent==0)
		{
			progressLayout.setVisibility(View.GONE);
		}
		else
		{
			progressLayout.setVisibility(View.VISIBLE);
			pb.setProgress(percent);
		}

		// endregion

		// region background color
		if (childPosition % 2 != 0) {
			convertView.setBackgroundResource(Config.colorLightListitem);
		} else {
			convertView.setBackgroundResource(Config.colorDarkListitem);
		}
		// endregion

		// region animation
			if(firstPage && listViewPosition == 0)
				{ 
				   	AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup)convertView, ContextProvider.getContext());
				}
			

		// endregion
			
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Fills slot 3 with the group title and swaps the slot 6 indicator between the expand and
	 * collapse images by isExpanded.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupText = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(group, null);
		}
		TextView tv = (TextView) convertView.findViewById(viewIds[3]);
		tv.setText(groupText);
		tv.setTextColor(Config.mainTextColor);

		ImageView img = (ImageView) convertView.findViewById(viewIds[6]);
		if (isExpanded)
			img.setImageResource(Config.groupIndicatorExpand);
		else
			img.setImageResource(Config.groupIndicatorCollapse);

		return convertView;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * Every event row accepts clicks.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
