/*
 * Builds the pages of an event ViewPager, one ExpandableListView per title, and fills each page
 * asynchronously. instantiateItem creates the list and a fresh ExpandableListAdapter, then starts
 * a GetEventHeaderListTask subclass: page 0 of a multi-title pager shows all events, the other
 * pages keep only events whose location list contains the page title. When a task finishes it adds
 * the events, refreshes the adapter, expands and scrolls to the current or next date group, and
 * tries to dismiss the shared loading dialog. Clicking an event opens Config.EventClass with the
 * event ID.
 */
package com.zalvivan.eventmanagercomponent.event.adapter;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ProgressBarHelper;
import com.zalvivan.eventmanager.supportlibrary.util.viewpageindicator.TitleProvider;
import com.zalvivan.eventmanagercomponent.event.bl.GetEventHeaderListTask;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EventViewPagerAdapter extends PagerAdapter implements TitleProvider {

    private ViewPager mViewPager;

    private static Logger Log = new Logger(EventViewPagerAdapter.class);

    private final Context context;

    /**
     * These three values are passed unchanged to every ExpandableListAdapter this pager creates.
     */
    private int header;
    private int[] viewIds;
    private int group;

    /**
     * Longest title shown uncropped; longer titles keep their first 12 characters plus "...",
     * giving 15 characters in total.
     */
    private static final int TITLE_CROP_SIZE = 15;
    private String[] titles;
    /**
     * One loading dialog shared by all pages; every finished task tries to dismiss it.
     */
    private ProgressDialog mDialog;
    private boolean isInFront;

    /**
     * Copied into each page's adapter when the page is instantiated, so set it before pages are
     * created.
     */
    private Drawable mLocationIcon;

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    public void setLocationIcon(Drawable icon) {
        this.mLocationIcon = icon;
    }

    public EventViewPagerAdapter(Context c, String[] title, int groupHeader,
                                 int header, int[] viewIds, ProgressDialog dialog,
                                 boolean isInFront) {
        super();
        this.context = c;
        this.titles = title;

        this.header = header;
        this.viewIds = viewIds;
        this.group = groupHeader;

        this.mDialog = dialog;
        this.isInFront = isInFront;

    }

    @Override
    public String getTitle(int position) {
        // Crops only when there is more than one page; e.g. a 20-character title becomes its first
        // 12 characters followed by "...", while a lone title is returned whole at any length.
        if (titles.length > 1 && titles[position].length() > TITLE_CROP_SIZE) {
            return titles[position].substring(0, TITLE_CROP_SIZE - 3) + "...";
        } else {
            return titles[position];
        }

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public Object instantiateItem(View collection, int position) {
        Log.d("Swiping position: " + titles[position]);

        final ExpandableListView expListView = new ExpandableListView(context);

        ((ViewPager) collection).addView(expListView, 0);

        expListView.setVerticalFadingEdgeEnabled(false);

        // setOverscrollFooter exists from Gingerbread on, so it is called only when
        // Config.API_LEVEL reaches that level.
        if (Config.API_LEVEL >= Build.VERSION_CODES.GINGERBREAD) {
            expListView.setOverscrollFooter(null);
        }

        expListView.setGroupIndicator(null);

        expListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        expListView.setCacheColorHint(Color.TRANSPARENT);
        expListView.setSelector(Config.listitemSelector);

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.d("Child clicked");

                // The adapter's children are Event objects; the event's id travels to the started
                // activity as the KEY_ID extra.
                Event ev = (Event) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                Intent intent = new Intent(context, Config.EventClass);
                intent.putExtra("KEY_ID", ev.id);
                context.startActivity(intent);

                return false;
            }
        });

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d("Group clicked");
                return false;
            }
        });

        expListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change on any page clears the static
                // ExpandableListAdapter.firstPage flag, which all pages share.
                ExpandableListAdapter.firstPage = false;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        // Each page gets its own adapter with empty lists; the task started below fills it, and
        // position tells it which page it serves.
        final ExpandableListAdapter expAdapter = new ExpandableListAdapter(context,
                new ArrayList<String>(), new ArrayList<ArrayList<Event>>(), group, header, viewIds, position);

        expAdapter.setLocationIcon(mLocationIcon);
        expListView.setAdapter(expAdapter);

        // Only a multi-page pager has an All page at index 0; every other page, and a single-title
        // pager, goes through the location task with that page's title.
        if (position == 0 && titles.length > 1) { //All
            Log.d("GetEventsListTaskPublish");
            new GetEventsListTaskPublish(expAdapter, expListView).execute();
        } else { //Locationbased
            Log.d("GetEventsNameListTaskPublish");
            new GetEventsNameListTaskPublish(expAdapter, titles[position], expListView).execute();
        }
        return expListView;

    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((ExpandableListView) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Nothing is saved or restored, so recreated pages reload their events through new tasks.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    /**
     * Picks the first group whose start is before now and end after now (active), else the first
     * group starting after now; since the loop stops at the first match, the choice depends on
     * group order. E.g. with groups for yesterday, today and tomorrow and now inside today, index
     * 1 is chosen as active.
     */
    public void scrollToCurrent(final ExpandableListView expl, final ExpandableListAdapter adapter) {

        // Stays 0 when no group is current or upcoming, e.g. when every group lies in the past.
        int groupidx = 0;
        Calendar now = new GregorianCalendar();
        boolean active = false;
        Calendar start;
        Calendar end;
        for (int i = 0; i < adapter.getGroupCount(); ++i) {

            start = adapter.getGroupStartDate(i);
            end = adapter.getGroupEndDate(i);
            if (start.before(now) && end.after(now)) {
                groupidx = i;
                active = true;
                break;
            } else if (start.after(now)) {
                groupidx = i;
                break;
            }
        }

        Log.d("Groupidx:" + groupidx);

        // Skips everything for an empty adapter, where index 0 has no group.
        if (adapter.getGroupCount() > groupidx) {
            expl.expandGroup(groupidx);
            Log.d("Children count:" + adapter.getChildrenCount(groupidx));
            Log.d("Is event today:" + active);
            if (active) {

                // In an active group, selects the first child for which
                // ProgressBarHelper.progressBarPercent returns non-zero on its start and end
                // dates.
                for (int i = 0; i < adapter.getChildrenCount(groupidx); ++i) {
                    Event eventTemp = (Event) adapter.getChild(groupidx, i);

                    int percent = ProgressBarHelper.progressBarPercent(
                            eventTemp.startDate, eventTemp.endDate);

                    Log.d(i + " vent progress percent: " + percent);

                    if (percent != 0) {
                        // The child's flat list position, which counts the group header rows.
                        final int scroll = expl.getFlatListPosition(
                                ExpandableListView.getPackedPositionForChild(groupidx, i));
                        // The selection is posted with a 300 ms delay so setSelection runs after
                        // the list has handled the expansion; the break keeps only the first
                        // match.
                        expl.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("Scroll to position: " + scroll);
                                expl.setSelection(scroll);
                            }
                        }, 300L);

                        Log.d("Active children found:" + i);
                        break;
                    }

                }
            } else {
                if (adapter.getChildrenCount(groupidx) > 0) {

                    // groupidx is used directly as a flat list position, which equals the group's
                    // row while the groups above it are collapsed.
                    final int scroll = groupidx;
                    expl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Scroll to position: " + scroll);
                            expl.setSelection(scroll);
                        }
                    }, 300L);

                }
            }

        }

    }

    /**
     * Dismisses the dialog only if it exists, is showing and the pager was built with isInFront
     * true; a BadTokenException or any other exception, such as when the hosting window is gone,
     * is logged and ignored.
     */
    public void checkAndCloseDialog() {
        Log.d("Closing loading dialog...");
        try {
            if (mDialog != null) {
                if (mDialog.isShowing() && isInFront) {
                    mDialog.dismiss();
                }
            }

        } catch (WindowManager.BadTokenException bt) {
            Log.d("Activity not running!");

        } catch (Exception e) {
            Log.d("Activity not running!");

        }
    }

    /**
     * Loads event headers for one location page and adds the matching events to that page's
     * adapter, stopping the loop once the task is cancelled.
     */
    private class GetEventsNameListTaskPublish extends GetEventHeaderListTask {

        private String location;
        private ExpandableListAdapter adapter;
        private ExpandableListView exL;

        public GetEventsNameListTaskPublish(
                ExpandableListAdapter expandableAdapter, String location, ExpandableListView exl) {
            super();
            this.adapter = expandableAdapter;
            this.location = location;
            this.exL = exl;
        }

        @Override
        protected void onPostExecute(ArrayList<Event> result) {
            if (isExceptionExist()) {
                // On a stored exception nothing is added, but the dialog is still closed below.
                ErrorHelper.makeError(context, ex, Config.errorTexts);
            } else {
                if (result != null && result.size() > 0) {

                    for (Event listItem : result) {
                        Log.d("eventlistItem: " + listItem.name);
                        // A single-title pager adds every event; otherwise locationList is split
                        // on ", " and matched exactly, e.g. "Hall A, Hall B" matches a page titled
                        // "Hall B" but not one titled "Hall".
                        if (titles.length == 1) {
                            adapter.addItem(listItem);
                        } else {
                            // Only events with a location named as this page's title are added.
                            if (java.util.Arrays.asList(listItem.locationList.split(", ")).contains(location)) {
                                adapter.addItem(listItem);
                            }
                        }
                        if (isCancelled()) break;
                    }
                    // The adapter is refreshed before scrollToCurrent so the group to expand and
                    // its children are present; a cancelled task skips both, keeping any events
                    // already added.
                    if (!isCancelled()) {
                        adapter.notifyDataSetChanged();
                        scrollToCurrent(exL, adapter);
                    }
                } else {
                    Log.d("null or empty list");
                }

            }

            // Runs on every outcome, whether error, empty list or success.
            checkAndCloseDialog();
        }
    }

    /**
     * Fills the All page with every loaded event; after cancellation it keeps iterating but adds
     * nothing, and it skips the refresh and scroll.
     */
    private class GetEventsListTaskPublish extends GetEventHeaderListTask {

        private ExpandableListAdapter adapter;

        private ExpandableListView exL;

        public GetEventsListTaskPublish(
                ExpandableListAdapter expandableAdapter, ExpandableListView exl) {
            super();
            this.adapter = expandableAdapter;

            this.exL = exl;
        }

        @Override
        protected void onPostExecute(ArrayList<Event> result) {
            if (isExceptionExist()) {
                ErrorHelper.makeError(context, ex, Config.errorTexts);
            } else {
                if (result != null && result.size() > 0) {
                    for (Event listItem : result) {
                        Log.d("eventlistItem: " + listItem.name);
                        if (!isCancelled()) {
                            adapter.addItem(listItem);
                        }
                    }
                    if (!isCancelled()) {
                        adapter.notifyDataSetChanged();
                        scrollToCurrent(exL, adapter);
                    }
                } else {
                    Log.d("null or empty list");
                }

            }

            checkAndCloseDialog();
        }
    }
}
