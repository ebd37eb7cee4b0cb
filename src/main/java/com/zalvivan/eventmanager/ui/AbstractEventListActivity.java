/*
 * Shows events in a ViewPager with one titled page per location, under a TitlePageIndicator.
 * onCreate reads the ids from the subclass's getInit, shows the dialog, and starts InitIcons,
 * which loads the menus to pick the location icon. Only when that finishes does it start
 * GetLocationNameListTaskPublish, so mLocationIcon is set before the pager adapter is built. The
 * location task builds the page titles, creates an EventViewPagerAdapter with the layout ids, the
 * dialog and isInFront, and binds it to the pager and indicator. onResume sets the expandable
 * adapter's firstPage flag each time the screen returns.
 */
package com.zalvivan.eventmanager.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bl.GetMenusTask;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.UIHelper;
import com.zalvivan.eventmanager.supportlibrary.util.viewpageindicator.TitlePageIndicator;
import com.zalvivan.eventmanagercomponent.event.adapter.EventViewPagerAdapter;
import com.zalvivan.eventmanagercomponent.event.adapter.ExpandableListAdapter;
import com.zalvivan.eventmanagercomponent.location.bl.GetBasicLocationInfoListTask;
import com.zalvivan.eventmanagercomponent.location.bo.Location;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEventListActivity extends AbstractParentActivity {
    static Logger Log = new Logger(AbstractEventListActivity.class);
    
    /**
     * Second task in the chain; started from InitIcons.onPostExecute, not from onCreate.
     */
    private GetLocationNameListTaskPublish mLoadTitle;
    private Init mInitCache;
    /**
     * Stays null when no location menu is found, and the adapter then receives a null icon.
     */
    private Drawable mLocationIcon;
    private InitIcons mInitIcons;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mInitCache = getInit();
        // getInit must run first because the layout id and every view id come from it.
        setContentView(mInitCache.layoutScreenEvent);
        super.onCreate(savedInstanceState);

        // The dialog is passed to the pager adapter once locations load.
        checkAndRunDialog();
        
        //get custom icons
        if (mInitIcons == null || mInitIcons.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
            mInitIcons = new InitIcons();
            mInitIcons.execute();
        }
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.event;
    }
    
    @Override
    protected void onResume() {
        // Reset before super.onResume so rows redrawn after returning to the screen are treated as
        // a first page again.
        ExpandableListAdapter.firstPage = true;
        mTracker.trackPageView("/EventList");
        super.onResume();

    }

    private class InitIcons extends GetMenusTask {
        @Override
        protected void onPostExecute(ArrayList<Menu> result) {
            // setupedCount counts icons found; with customIconCount at 1 the loop stops at the
            // first location menu, e.g. menus event, location, location take the icon from the
            // second and never read the third.
            int setupedCount = 0;
            int customIconCount = 1;
            for (Menu menu : result) {
                switch (menu.menuType) {
                    case location:
                        mLocationIcon = UIHelper.getMenuIcon(menu);
                        setupedCount++;
                        break;
                    default:
                        break;
                }
                
                if (setupedCount == customIconCount) {
                    break;
                }
            }

            // Finished, start main task
            if (mLoadTitle == null || mLoadTitle.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
                mLoadTitle = new GetLocationNameListTaskPublish();
                mLoadTitle.execute();
            }
        }
    }
    
    private class GetLocationNameListTaskPublish extends GetBasicLocationInfoListTask {
        @Override
        protected void onPostExecute(ArrayList<Location> locations) {
            // On failure only the error is shown; the pager gets no adapter.
            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractEventListActivity.this, ex, Config.errorTexts);
            } else {
                List<String> titlePage = new ArrayList<String>();
                if (locations != null && locations.size() > 0) {
                    // A single location gives a single page titled with its name, with no "all"
                    // page, whatever its event count.
                    if (locations.size() == 1) {
                        titlePage.add(locations.get(0).name);
                    } else {
                        // With several locations the first page is "all", followed by only the
                        // locations that have events; e.g. three locations with event counts 2, 0
                        // and 5 give three titles: all, first, third.
                        titlePage.add(getText(mInitCache.stringLocationAll).toString());
                        for (Location listItem : locations) {
                            // A cancel stops further titles from being added; names already
                            // collected are still used.
                            if (!isCancelled() && listItem.eventCount > 0) {
                                titlePage.add(listItem.name);
                            }
                        }
                    }

                    Log.m("EventListActivity", "GetLocationNameListTaskPublish result:", locations);
                    // Pages follow the title array in order; the nine view ids are passed in this
                    // fixed order, and the adapter also receives the dialog and isInFront.
                    EventViewPagerAdapter adapter = new EventViewPagerAdapter(AbstractEventListActivity.this, titlePage.toArray(new String[titlePage.size()]), 
                            mInitCache.listitemExpandGroup, mInitCache.listitemEvent, 
                            new int[] {mInitCache.eventlistitemNameTextView, 
                                    mInitCache.eventlistitemStartTextView, 
                                    mInitCache.eventlistitemProgressbar, 
                                    mInitCache.expandlistitemGroupNameTextView,
                                    mInitCache.eventlistitemLocationsTextView, 
                                    mInitCache.eventlistitemLocationLayout, 
                                    mInitCache.expandlistitemGroupIndicatorImageView, 
                                    mInitCache.eventlistitemProgressbarLayout, 
                                    mInitCache.eventlistitemLocationIcon}, 
                            mDialog, isInFront);
                    
                    // Only this branch sets the location icon; with no locations the adapter gets
                    // none.
                    adapter.setLocationIcon(mLocationIcon);

                    ViewPager pager = (ViewPager)findViewById(mInitCache.viewpager);
                    TitlePageIndicator indicator = (TitlePageIndicator)findViewById(mInitCache.indicator);
                    
                    pager.setAdapter(adapter);
                    // Keeps up to 15 pages on each side of the current one alive, so swiping
                    // between locations does not rebuild their lists.
                    pager.setOffscreenPageLimit(15);
                    indicator.setViewPager(pager);
                } else {
                    // Reached for a null or empty result: one "all" page and the pager's default
                    // offscreen limit.
                    titlePage.add(getText(mInitCache.stringLocationAll).toString());

                    EventViewPagerAdapter adapter = new EventViewPagerAdapter(AbstractEventListActivity.this, titlePage.toArray(new String[titlePage.size()]), 
                            mInitCache.listitemExpandGroup, mInitCache.listitemEvent, 
                            new int[] {mInitCache.eventlistitemNameTextView, 
                                    mInitCache.eventlistitemStartTextView, 
                                    mInitCache.eventlistitemProgressbar, 
                                    mInitCache.expandlistitemGroupNameTextView,
                                    mInitCache.eventlistitemLocationsTextView, 
                                    mInitCache.eventlistitemLocationLayout, 
                                    mInitCache.expandlistitemGroupIndicatorImageView, 
                                    mInitCache.eventlistitemProgressbarLayout, 
                                    mInitCache.eventlistitemLocationIcon}, 
                            mDialog, isInFront);
                    
                    ViewPager pager = (ViewPager)findViewById(mInitCache.viewpager);
                    TitlePageIndicator indicator = (TitlePageIndicator)findViewById(mInitCache.indicator);
                    
                    pager.setAdapter(adapter);
                    indicator.setViewPager(pager);
                }
            }
        }
    }
    
    public abstract Init getInit();

    /**
     * Resource ids a subclass fills in for getInit, including the string id for the "all" page
     * title.
     */
    public class Init {
        public int layoutScreenEvent;
        
        public int viewpager;
        public int indicator;
        
        public int expandlistitemGroupNameTextView;
        public int expandlistitemGroupIndicatorImageView;
        
        public int listitemExpandGroup;
        public int listitemEvent;
        public int eventlistitemNameTextView;
        public int eventlistitemStartTextView;
        public int eventlistitemProgressbar;
        public int eventlistitemProgressbarLayout;
        public int eventlistitemLocationsTextView;
        public int eventlistitemLocationLayout;
        public int eventlistitemLocationIcon;
        
        public int stringLocationAll;
    }
}
