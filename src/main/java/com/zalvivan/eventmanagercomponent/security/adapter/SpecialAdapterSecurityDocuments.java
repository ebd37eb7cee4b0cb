/*
 * Binds SecurityDocuments to rows of a layout the caller gives, filling only the name view found
 * through ids[0]. A row is inflated once and reused when the list passes it back. Every row gets
 * an alternating background, and rows slide in while the static firstPage flag is true.
 */
package com.zalvivan.eventmanagercomponent.security.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanagercomponent.security.bo.SecurityDocuments;

import java.util.ArrayList;

/**
 * Security document rows showing the document name; ids is {nameTextView}.
 */
public class SpecialAdapterSecurityDocuments extends BaseAdapter {
	/** While true (the list has not been scrolled), rows slide in. */
	public static boolean firstPage = true;

	private Activity mActivity;
	private ArrayList<SecurityDocuments> mList;
	private int mLayout;
	private int[] mIds;

	public SpecialAdapterSecurityDocuments(Activity activity, ArrayList<SecurityDocuments> list, int layout, int[] ids) {
		mActivity = activity;
		mList = list;
		mLayout = layout;
		mIds = ids;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated. A recycled convertView keeps its layout and just gets the
		// new name and colours.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(mIds[0]);
		name.setText(mList.get(position).name);
		name.setTextColor(Config.mainTextColor);
		// Odd positions take the light background and even ones the dark, e.g. the first row,
		// position 0, is dark.
		convertView.setBackgroundResource(position % 2 != 0 ? Config.colorLightListitem : Config.colorDarkListitem);
		if (firstPage) {
			AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup) convertView, ContextProvider.getContext());
		}
		return convertView;
	}
}
