/*
 * Binds a list of SearchResult entries to one row layout that holds both an item part and a
 * divider part. Each bind fills the matching text and shows that part while hiding the other. The
 * static firstPage flag adds a slide-in animation to rows while it is true.
 */
package com.zalvivan.eventmanager.supportlibrary.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bo.SearchResult;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;

import java.util.ArrayList;

/**
 * Search rows: an item's name, or a group heading. The ids are {itemTextView, dividerTextView,
 * itemLayout, dividerLayout}; a row shows one of the two layouts.
 */
public class SpecialAdapterSearch extends BaseAdapter {
    /** While true (the list has not been scrolled), rows slide in. */
    public static boolean firstPage = true;

    private Activity mActivity;
    private ArrayList<SearchResult> mList;
    private int mLayout;
    private int[] mIds;

    /**
     * The list is kept by reference, not copied, so the caller's later edits appear after
     * notifyDataSetChanged.
     */
    public SpecialAdapterSearch(Activity activity, ArrayList<SearchResult> list, int layout, int[] ids) {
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
        // The id is just the position, so it changes whenever entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
        }
        SearchResult item = mList.get(position);
        // Dividers write into mIds[1] and items into mIds[0]. Only item text is recolored, so
        // divider text keeps whatever color its TextView already has.
        TextView text = (TextView) convertView.findViewById(item.isDivider ? mIds[1] : mIds[0]);
        text.setText(item.name);
        if (!item.isDivider) {
            text.setTextColor(Config.mainTextColor);
        }
        // Both visibilities are set on every bind because a recycled view may last have shown the
        // other kind of row.
        convertView.findViewById(mIds[2]).setVisibility(item.isDivider ? View.GONE : View.VISIBLE);
        convertView.findViewById(mIds[3]).setVisibility(item.isDivider ? View.VISIBLE : View.GONE);
        // firstPage is static, so one change affects every SpecialAdapterSearch instance at once.
        if (firstPage) {
            AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup) convertView, ContextProvider.getContext());
        }
        return convertView;
    }
}
