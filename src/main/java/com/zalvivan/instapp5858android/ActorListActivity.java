/*
 * Maps the actor list onto the shared general list layout and the actor row's ids, and gives
 * AbstractActorListActivity the Intent to ActorDetailActivity for opening an actor.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractActorListActivity;

/**
 * Actor list screen.
 */
public class ActorListActivity extends AbstractActorListActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		// FoursquareVenueListActivity uses the same general_listlayout and generalListview ids.
		init.layoutScreenGeneralList = R.layout.general_listlayout;
		init.listView = R.id.generalListview;
		init.listitemActor = R.layout.listitem_actor;
		init.actorNameTextView = R.id.actorlistitem_nameTextView;
		init.actorlistitemImageImageView = R.id.actorlistitem_imageImageView;
		init.actorlistitemImageProgressbar = R.id.actorlistitem_progressBar;
		init.ActorListToActorDetail = new Intent(this, ActorDetailActivity.class);
		return init;
	}
}
