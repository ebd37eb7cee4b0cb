/*
 * Binds each element of a caller-supplied list to a reusable row view. Subclasses supply the name
 * and image address of an element. getView writes the name, asks the ImageLoader for the
 * thumbnail, stripes the background, and animates the row while isFirstPage() is true.
 */
package com.zalvivan.eventmanager.supportlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;

import java.util.ArrayList;

/**
 * Rows of a list of named items: name and thumbnail over the list it is given (ids: name TextView,
 * image ImageView, loading ProgressBar). Rows slide in while the subclass's firstPage is set.
 */
public abstract class SpecialAdapterNameImage<T> extends SimpleAdapter {
	private Context mContext;
	private ArrayList<T> mItems;
	private int mRowLayout;
	private int[] mIds;
	private ImageLoader mImageLoader;

	public SpecialAdapterNameImage(Context context, ArrayList<T> items, int rowLayout, int[] ids, ImageLoader imageLoader) {
		// SimpleAdapter gets null data and from-keys; getCount, getItem and getView are overridden
		// so they read mItems instead.
		super(context, null, rowLayout, null, ids);
		mContext = context;
		// The list is stored by reference, so the caller's later changes show after
		// notifyDataSetChanged.
		mItems = items;
		mRowLayout = rowLayout;
		mIds = ids;
		mImageLoader = imageLoader;
	}

	protected abstract String getName(T item);

	protected abstract String getImage(T item);

	protected abstract boolean isFirstPage();

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the returned row itself.
			convertView = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
		}
		T item = mItems.get(position);

		// mIds needs at least three entries in the order name, image, progress; a shorter array
		// throws ArrayIndexOutOfBoundsException.
		TextView name = (TextView) convertView.findViewById(mIds[0]);
		name.setText(getName(item));
		name.setTextColor(Config.mainTextColor);

		mImageLoader.DisplayImage(getImage(item), (ImageView) convertView.findViewById(mIds[1]),
				(ProgressBar) convertView.findViewById(mIds[2]), 100, true, false);

		// Rows 0, 1 and 2 go dark, light and dark. Both branches set a background because a
		// recycled row keeps its previous one.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(Config.colorLightListitem);
		} else {
			convertView.setBackgroundResource(Config.colorDarkListitem);
		}
		// The animation is applied on every bind while isFirstPage() is true, recycled rows
		// included.
		if (isFirstPage()) {
			AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup) convertView, ContextProvider.getContext());
		}
		return convertView;
	}
}
