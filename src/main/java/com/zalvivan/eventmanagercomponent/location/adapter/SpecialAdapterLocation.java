/*
 * Adapts Location items to the shared name-and-image row adapter by supplying the row text, the
 * image URL and the animation flag it asks for.
 */
package com.zalvivan.eventmanagercomponent.location.adapter;

import android.content.Context;

import com.zalvivan.eventmanager.supportlibrary.adapter.SpecialAdapterNameImage;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;

/**
 * Rows of the location list: name with its event count, e.g. "Hall A (3)", and thumbnail.
 */
public class SpecialAdapterLocation extends SpecialAdapterNameImage<Location> {
	/**
	 * Static, so one value covers every location list. isFirstPage hands it to the base adapter.
	 */
	public static boolean firstPage = true;

	public SpecialAdapterLocation(Context context, ArrayList<Location> items, int rowLayout, int[] ids, ImageLoader imageLoader) {
		super(context, items, rowLayout, ids, imageLoader);
	}

	@Override
	protected String getName(Location location) {
		// The count is shown even when it is zero, e.g. "Foyer" with eventCount 0 gives "Foyer
		// (0)".
		return location.name + " (" + location.eventCount + ")";
	}

	@Override
	protected String getImage(Location location) {
		return location.image;
	}

	@Override
	protected boolean isFirstPage() {
		return firstPage;
	}
}
