/*
 * Binds News items to rows of a layout the caller gives, finding each child view through the ids
 * array by index. Each row gets the title, the body turned from HTML into trimmed plain text and
 * the formatted publish date. The image and its progress bar are handed to an ImageLoader that the
 * adapter builds for itself. Rows alternate background colours and slide in while the static
 * firstPage flag is true.
 */
package com.zalvivan.eventmanagercomponent.news.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanagercomponent.news.bo.News;

import java.util.ArrayList;

/**
 * News rows: title, lead (the body as plain text), publish date and image. The ids are
 * {title, lead, publish, image, progressBar}.
 */
public class SpecialAdapterNews extends BaseAdapter {
	/** While true (the list has not been scrolled), rows slide in. */
	public static boolean firstPage = true;

	private Activity mActivity;
	private ArrayList<News> mList;
	private int mLayout;
	private int[] mIds;
	private ImageLoader mImageLoader;

	public SpecialAdapterNews(Activity activity, ArrayList<News> list, int layout, int[] ids) {
		mActivity = activity;
		mList = list;
		mLayout = layout;
		mIds = ids;
		// The loader is given the application context, not the activity, together with the app
		// icon and error texts from Config.
		mImageLoader = new ImageLoader(activity.getApplicationContext(), Config.APP_ICON, Config.errorTexts);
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
		// Only a new row is inflated. A recycled row keeps its layout, and every field is filled
		// again below.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		}
		News news = mList.get(position);
		TextView title = (TextView) convertView.findViewById(mIds[0]);
		title.setText(news.title);
		title.setTextColor(Config.mainTextColor);
		TextView lead = (TextView) convertView.findViewById(mIds[1]);
		// A null body gives an empty lead. Otherwise Html.fromHtml strips the markup and trim
		// drops the surrounding whitespace, e.g. "<p>Doors open</p>" becomes "Doors open".
		lead.setText(news.body == null ? "" : Html.fromHtml(news.body).toString().trim());
		lead.setTextColor(Config.altTextColor);
		TextView publish = (TextView) convertView.findViewById(mIds[2]);
		publish.setText(TimeConverter.getDate(news.publishDate));
		publish.setTextColor(Config.altTextColor);
		mImageLoader.DisplayImage(news.image, (ImageView) convertView.findViewById(mIds[3]),
				(ProgressBar) convertView.findViewById(mIds[4]), 100, true, false);
		// Odd positions use the light item background and even ones the dark.
		convertView.setBackgroundResource(position % 2 != 0 ? Config.colorLightListitem : Config.colorDarkListitem);
		if (firstPage) {
			AnimationHelper.setLayoutAnim_slidelefttoright((ViewGroup) convertView, ContextProvider.getContext());
		}
		return convertView;
	}
}
