/*
 * Adapts Sponsor items to the shared name-and-image row adapter by supplying the sponsor's name,
 * image URL and the animation flag.
 */
package com.zalvivan.eventmanagercomponent.sponsor.adapter;

import android.content.Context;

import com.zalvivan.eventmanager.supportlibrary.adapter.SpecialAdapterNameImage;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

import java.util.ArrayList;

/**
 * Rows of the sponsor list: name and thumbnail.
 */
public class SpecialAdapterSponsor extends SpecialAdapterNameImage<Sponsor> {
	/**
	 * Static, so one value covers every sponsor list. isFirstPage hands it to the base adapter.
	 */
	public static boolean firstPage = true;

	public SpecialAdapterSponsor(Context context, ArrayList<Sponsor> items, int rowLayout, int[] ids, ImageLoader imageLoader) {
		super(context, items, rowLayout, ids, imageLoader);
	}

	@Override
	protected String getName(Sponsor sponsor) {
		return sponsor.name;
	}

	@Override
	protected String getImage(Sponsor sponsor) {
		return sponsor.image;
	}

	@Override
	protected boolean isFirstPage() {
		return firstPage;
	}
}
