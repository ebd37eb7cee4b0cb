/*
 * Shows a scrollable list of actors and opens an actor's detail screen when one is tapped. A
 * subclass supplies every layout and view id and the detail Intent through getInit, which onCreate
 * reads before anything else. onCreate builds the adapter over mListArray and hands the list, the
 * adapter and the Intent to initListActivity. Loading runs through the task from
 * getNewListUpdateTask, whose onPostExecute appends the fetched actors to that same list and
 * refreshes the adapter. The adapter's firstPage flag is set on every resume and cleared on the
 * first scroll.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanagercomponent.actor.adapter.SpecialAdapterActor;
import com.zalvivan.eventmanagercomponent.actor.bl.GetActorListTask;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;

import java.util.ArrayList;

public abstract class AbstractActorListActivity extends AbstractListActivity {
    static Logger Log = new Logger(AbstractActorListActivity.class);

    /**
     * Backing list shared by the adapter, initListActivity and the click handler; in this class
     * the update task only appends to it, so a clicked position indexes the actor shown in that
     * row.
     */
    private ArrayList<Actor> mListArray = new ArrayList<Actor>();
    private OwnListView mListView;
    private SpecialAdapterActor mSpecialAdapter;
    private Init mInitCache;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getInit must run before setContentView because the layout id comes from it; the subclass
        // must return an Init with every field filled.
        mInitCache = getInit();
        setContentView(mInitCache.layoutScreenGeneralList);
        super.onCreate(savedInstanceState);

        // setupViews runs after super.onCreate and before initListActivity, so the adapter passed
        // on is already built and attached.
        setupViews();
        initListActivity(mListArray, mSpecialAdapter, mInitCache.ActorListToActorDetail);
    }

    @Override
    protected GetActorListTaskPublish getNewListUpdateTask() {
        return new GetActorListTaskPublish();
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.actor;
    }

    private void setupViews() {
        mListView = (OwnListView) findViewById(mInitCache.listView);
        mSpecialAdapter = new SpecialAdapterActor(
                this, 
                mListArray, 
                mInitCache.listitemActor, 
                new int[] { mInitCache.actorNameTextView, 
                        mInitCache.actorlistitemImageImageView, 
                        mInitCache.actorlistitemImageProgressbar }, 
                mImageLoader
                );

        mListView.setAdapter(mSpecialAdapter);
        mListView.setFastScrollEnabled(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen reads the actor id from the "KEY_ID" extra; with an empty list
                // nothing starts.
                if (mListArray.size() > 0) {
                    Intent i = mInitCache.ActorListToActorDetail;                    
                    i.putExtra("KEY_ID", mListArray.get(position).id);
                    startActivity(i);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change clears the flag, and onResume sets it again, so it stays
                // true only until the user first scrolls after the screen returns.
                mSpecialAdapter.firstPage = false;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }    

    @Override
    protected void onResume() {
        // Set before super.onResume so the adapter sees a fresh first page when rows are redrawn
        // after the screen returns.
        SpecialAdapterActor.firstPage = true;
        mTracker.trackPageView("/ActorList");
        super.onResume();
    }

    private class GetActorListTaskPublish extends GetActorListTask {
        @Override
        protected void onPostExecute(ArrayList<Actor> actors) {
            // On failure the dialog is closed before the error is shown; nothing is added to the
            // list.
            if (isExceptionExist()) {
                checkAndCloseDialog();
                ErrorHelper.makeError(AbstractActorListActivity.this, ex, Config.errorTexts);
            } else {
                if (actors != null && actors.size() > 0) {
                    Log.m("ActorListActivity", "GetActorListTaskPublish result:", actors);
                    // A cancel during the copy stops it, leaving only the actors added so far in
                    // the list.
                    for (Actor listItem : actors) {
                        if (isCancelled()) {
                            break;
                        }
                        mListArray.add(listItem);
                    }

                    // The adapter is only told to redraw if the task was not cancelled, so a
                    // cancelled load leaves the visible rows unchanged.
                    if (!isCancelled()) {
                        mSpecialAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.d("null or empty list");
                }

                // The dialog is closed on success as well, including for a null or empty result.
                checkAndCloseDialog();
            }
        }
    }
    
    public abstract Init getInit();

    /**
     * Resource ids and the detail Intent a subclass fills in for getInit; the same Intent instance
     * is reused for every click.
     */
    public class Init {
        public int layoutScreenGeneralList;
        
        public int listView;
        public int listitemActor;        
        public int actorNameTextView;       
        public int actorlistitemImageImageView;
        public int actorlistitemImageProgressbar;
        
        public Intent ActorListToActorDetail;
    }
}
