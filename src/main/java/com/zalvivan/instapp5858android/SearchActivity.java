/*
 * Gives the shared search screen its layout, search field, result list, row layout, no-results
 * header, and one detail intent for each result type: events, actors, locations and sponsors.
 */
package com.zalvivan.instapp5858android;

import android.content.Intent;

import com.zalvivan.eventmanager.ui.AbstractSearchActivity;

/**
 * Search over events, actors, locations and sponsors.
 */
public class SearchActivity extends AbstractSearchActivity {

	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenList = R.layout.screen_search;
		init.listItem = R.layout.listitem_search;
		// Each result row holds both an item layout and a heading layout; ContentTest tells
		// headings from items by which one is visible.
		init.listitem_search_linlay = R.id.listitem_search_linlay;
		init.listitem_search_divider_linlay = R.id.listitem_search_divider_linlay;
		init.searchHeaderView = R.layout.searchheader;
		init.noResultsTextView = R.id.searchheader_TextView;
		init.editText = R.id.screen_search_edittext;
		init.listView = R.id.screen_search_listview;
		init.searchHint = R.string.search_hint;
		init.listItemTextView = R.id.listitem_textview_search;
		init.listItemDividerTextView = R.id.listitem_textview_divider;
		// All four targets are explicit intents into this app; ContentTest expects each started
		// one to carry the item's id as the int extra KEY_ID.
		init.searchToEventDetail = new Intent(this, EventDetailActivity.class);
		init.searchToActorDetail = new Intent(this, ActorDetailActivity.class);
		init.searchToLocationDetail = new Intent(this, LocationDetailActivity.class);
		init.searchToSponsorsDetail = new Intent(this, SponsorDetailActivity.class);
		return init;
	}
}
