/*
 * Provides a searchable list screen. A concrete subclass supplies the layout ids, view ids and
 * detail-screen intents through getInit. onCreate reads that Init once into mInitCache, and
 * setupView then wires the edit text, the list with its header, and the adapter over mListArray.
 * Typing starts a GetSearchListTaskPublish, whose onPostExecute refills mListArray on the UI
 * thread and notifies the adapter. A tap on a row reads the same list to pick the detail intent by
 * result type. The static SpecialAdapterSearch.firstPage flag is set true on resume and false on
 * any scroll state change.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.adapter.SpecialAdapterSearch;
import com.zalvivan.eventmanager.supportlibrary.bl.GetSearchResultTask;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.bo.SearchResult;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;

import java.util.ArrayList;

public abstract class AbstractSearchActivity extends AbstractParentActivity  {
    static Logger Log = new Logger(AbstractSearchActivity.class);

    /**
     * Holds the resource ids and intents filled in by the subclass. The fields are only read,
     * except the detail intents, which get a KEY_ID extra put into them on each click.
     */
    public class Init {

        /** Layouts */
        public int    layoutScreenList;
        public int    listitem_search_linlay;
        public int    listitem_search_divider_linlay;

        /** Header layout */
        public int    searchHeaderView;

        /** Views */
        public int editText;
        public int listView;
        public int noResultsTextView;
        public int searchHint;
        public int listItemTextView;
        public int listItemDividerTextView;


        /** Adapter */
        public int listItem;

        public Intent searchToSponsorsDetail;
        public Intent searchToEventDetail;
        public Intent searchToActorDetail;
        public Intent searchToLocationDetail;
    }

    /**
     * Backing list shared by the adapter, the click handler, the text watcher and the task. It is
     * changed only from UI-thread callbacks, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<SearchResult> mListArray = new ArrayList<SearchResult>();
    private SpecialAdapterSearch    mSpecialAdapterSearch;
    private OwnListView             mSearchResultList;
    private EditText                mSearchEditText;
    public View                     mHeaderView;
    public TextView                 mNoResultTextView;
    private Init                    mInitCache;
    /**
     * Starts as an unexecuted task, so the first text change can cancel it without a null check.
     * Each search needs a new instance because an AsyncTask executes only once.
     */
    private GetSearchListTaskPublish mSearchListTaskPublish =  new GetSearchListTaskPublish();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init is fetched first because the layout id and every view id come from it.
        mInitCache = getInit();
        setContentView(mInitCache.layoutScreenList);
        super.onCreate(savedInstanceState);
        setupView();

    }


    private void setupView() {
    	mSearchEditText = (EditText)findViewById(mInitCache.editText);
    	mSearchResultList = (OwnListView)findViewById(mInitCache.listView);

    	mSearchResultList.setSelector(Config.listitemSelector);
    	mSearchResultList.setCacheColorHint(Color.TRANSPARENT);
    	// The header is inflated without a parent and added before setAdapter, which older
    	// ListView versions require. It holds the no-results text, so that message sits at the top
    	// of the list.
    	mHeaderView = getLayoutInflater().inflate(mInitCache.searchHeaderView, null, false);
    	mNoResultTextView = (TextView)mHeaderView.findViewById(mInitCache.noResultsTextView);
    	mNoResultTextView.setTextColor(Config.mainTextColor);
    	mSearchResultList.addHeaderView(mHeaderView);


        // The int array passes the item text view, the divider text view and the two row layouts,
        // in that order. The adapter receives mListArray itself, and this class only calls
        // notifyDataSetChanged after changing it.
        mSpecialAdapterSearch = new SpecialAdapterSearch(	this,
                 						 				  mListArray,
                 						 				  mInitCache.listItem,
                 						 				  new int[] {mInitCache.listItemTextView,mInitCache.listItemDividerTextView,mInitCache.listitem_search_linlay,mInitCache.listitem_search_divider_linlay});
    	mSearchResultList.setAdapter(mSpecialAdapterSearch);

    	mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header takes position 0, so list rows start at 1. For example, position 3
				// maps to mListArray index 2.
				int  localposition = position-1;
				// A click on the header itself gives index -1 and opens nothing.
				if(localposition >= 0 && mListArray.size()>0 && !mListArray.get(localposition).isDivider)
				switch (mListArray.get(localposition).type) {
				case event:
					Intent i = mInitCache.searchToEventDetail;
					i.putExtra("KEY_ID", Integer
							.parseInt(mListArray.get(localposition).id));
					startActivity(i);
					break;
				case actor:
					i = mInitCache.searchToActorDetail;
					i.putExtra("KEY_ID", Integer
							.parseInt(mListArray.get(localposition).id));
					startActivity(i);
					break;
				case location:
					i = mInitCache.searchToLocationDetail;
					i.putExtra("KEY_ID", Integer
							.parseInt(mListArray.get(localposition).id));
					startActivity(i);
					break;
				case sponsor:
					i = mInitCache.searchToSponsorsDetail;
					i.putExtra("KEY_ID", Integer
							.parseInt(mListArray.get(localposition).id));
					startActivity(i);
					break;
				// Types other than the four handled above only log.
				default:
					Log.d("AbstractSearchActivity: Unknown value in switch!");
					break;
				}
			}
		});

        mSearchResultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// Any scroll state change, including the first touch, clears the shared static
            	// flag until the next onResume.
            	SpecialAdapterSearch.firstPage = false;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

    	mSearchEditText.setHint(getText(mInitCache.searchHint));
    	mSearchEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Searches start only from three characters; each change cancels the previous task,
			// so a late result cannot replace the list of newer text.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// cancel(false) does not interrupt a running search. A cancelled AsyncTask
				// delivers to onCancelled instead of onPostExecute.
				mSearchListTaskPublish.cancel(false);
				if(s.length()>=3) {
					mSearchListTaskPublish = new GetSearchListTaskPublish();
					mSearchListTaskPublish.execute(s.toString());
				} else if(s.length()<3) {
					mListArray.clear();
					mNoResultTextView.setVisibility(View.GONE);
   					mSpecialAdapterSearch.notifyDataSetChanged();
				}
			}

		});
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.search;
    }
    
    
    @Override
    protected void onResume() {
    	mTracker.trackPageView("/Search");
    	// Sets the adapter's static firstPage flag each time the screen returns; the scroll
    	// listener clears it.
    	SpecialAdapterSearch.firstPage = true;
        super.onResume();
    }

    private class GetSearchListTaskPublish extends GetSearchResultTask {
        @Override
        protected void onPostExecute(ArrayList<SearchResult> searchResult) {
            // On an error the list keeps its previous rows, and ErrorHelper reports ex with the
            // configured texts.
            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractSearchActivity.this, ex, Config.errorTexts);
            } else {
            	mListArray.clear();
        		mNoResultTextView.setVisibility(View.GONE);
                // An empty result shows the header's no-results text; otherwise the rows are
                // copied in order. For example, a result of three items fills mListArray with
                // those three and leaves the message hidden.
                if (searchResult.size() > 0) {
                    for (SearchResult item : searchResult) {
                        if(!isCancelled()) {
                        	mListArray.add(item);
                        }
                    }
                } else {
             		mNoResultTextView.setVisibility(View.VISIBLE);
                }
                mSpecialAdapterSearch.notifyDataSetChanged();
            }

        }
    }

    /**
     * Subclasses supply every resource id and intent. It is called once, at the start of onCreate.
     */
    public abstract Init getInit();
}
