/*
 * Binds actors to the name-and-image rows of SpecialAdapterNameImage, handing it each actor's name
 * and image address.
 */
package com.zalvivan.eventmanagercomponent.actor.adapter;

import android.content.Context;

import com.zalvivan.eventmanager.supportlibrary.adapter.SpecialAdapterNameImage;
import com.zalvivan.eventmanager.supportlibrary.imageloader.ImageLoader;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;

import java.util.ArrayList;

/**
 * Rows of the actor list: name and thumbnail.
 */
public class SpecialAdapterActor extends SpecialAdapterNameImage<Actor> {
	/**
	 * Static, so one value holds for every actor adapter; isFirstPage reports it.
	 */
	public static boolean firstPage = true;

	public SpecialAdapterActor(Context context, ArrayList<Actor> items, int rowLayout, int[] ids, ImageLoader imageLoader) {
		super(context, items, rowLayout, ids, imageLoader);
	}

	@Override
	protected String getName(Actor actor) {
		return actor.name;
	}

	@Override
	protected String getImage(Actor actor) {
		return actor.image;
	}

	@Override
	protected boolean isFirstPage() {
		return firstPage;
	}
}
