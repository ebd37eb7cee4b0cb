/*
 * Shows a list of nearby Foursquare venues and opens a subclass-supplied screen for the venue the
 * user taps. On each resume it asks PersonLocationManager for the user's position, clears the list
 * and starts a GetVenuesListTaskPublish with that location. The task's onPostExecute appends the
 * venues to mListArray, which SpecialAdapterVenue displays. A progress dialog is opened in
 * onCreate and onResume and is closed when the task ends, fails or the location is unusable.
 * Subclasses supply every layout and view id, plus the intent used on a tap, through getInit(),
 * which onCreate calls first.
 */
package com.zalvivan.eventmanager.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.sociallibrary.foursquare.adapter.SpecialAdapterVenue;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bl.GetVenuesListTask;
import com.zalvivan.eventmanager.sociallibrary.foursquare.bo.FourSquareVenue;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bl.PersonLocationManager;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.bo.PersonLocation;
import com.zalvivan.eventmanager.supportlibrary.callback.LocationFinish;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;

import java.util.ArrayList;

public abstract class AbstractFoursquareVenueListActivity extends AbstractParentActivity {
    /**
     * Static, so one logger is shared by every instance of this activity.
     */
    static Logger Log = new Logger(AbstractFoursquareVenueListActivity.class);

    private SpecialAdapterVenue mSpecialAdapter;
    private OwnListView mListView;
    /**
     * The adapter gets this list in setupViews, and the code only changes it in place (clear,
     * add), calling notifyDataSetChanged afterwards.
     */
    private ArrayList<FourSquareVenue> mListArray = new ArrayList<FourSquareVenue>();

    /**
     * Set once in onCreate from getInit(); setupViews and the click handler read ids and the
     * intent from it, so neither may run before onCreate.
     */
    private Init mInitCache;

    /**
     * The five venueListitem ids are passed to the adapter in this order: name, address, distance,
     * icon, progress bar.
     */
    public class Init {
        public int layoutGeneralListlayout;
        public int generalListview;
        public int listitemVenue;
        public int venueListitemNameTextView;
        public int venueListitemAddressTextView;
        public int venueListitemDistanceTextView;
        public int venueListitemIconImageView;
        public int venueListitemIconProgressBar;
        public Intent VenueListToCheckin;
    }

    public abstract Init getInit();

    /**
     * This first instance is never executed; its status stays PENDING, so the first usable
     * location starts a new task.
     */
    private GetVenuesListTaskPublish mGetVenuesListTask = new GetVenuesListTaskPublish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // getInit() must come before setContentView because the layout id comes from it; the
        // content view is in place before the parent's onCreate runs.
        mInitCache = getInit();
        setContentView(mInitCache.layoutGeneralListlayout);

        super.onCreate(savedInstanceState);
        // Both check-in flags are reset on creation so that onResume, which finishes the activity
        // when isCheckInFoursquare is true, does not close a freshly created screen.
        Config.isCheckInFoursquare = false;
        Config.isSuccessCheckInFoursquare = false;

        setupViews();
        checkAndRunDialog();
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.share;
    }

    private void setupViews() {
        // The view behind generalListview must be an OwnListView, or this cast throws
        // ClassCastException.
        mListView = (OwnListView) findViewById(mInitCache.generalListview);
        mListView.setFastScrollEnabled(true);
        mSpecialAdapter = new SpecialAdapterVenue(AbstractFoursquareVenueListActivity.this, mListArray,
                mInitCache.listitemVenue, new int[]{
                mInitCache.venueListitemNameTextView,
                mInitCache.venueListitemAddressTextView,
                mInitCache.venueListitemDistanceTextView,
                mInitCache.venueListitemIconImageView,
                mInitCache.venueListitemIconProgressBar
        });
        mListView.setAdapter(mSpecialAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A click on an empty list is ignored; otherwise position is used directly as the
                // index into mListArray.
                if (mListArray.size() > 0) {
                    // The same Intent object from Init is used for every tap, and VENUE_NAME and
                    // VENUE_ID are overwritten each time.
                    Intent i = mInitCache.VenueListToCheckin;
                    i.putExtra("VENUE_NAME", mListArray.get(position).name);
                    i.putExtra("VENUE_ID", mListArray.get(position).id);
                    startActivity(i);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView lw, final int scrollState) {
                // Any change of scroll state clears the adapter's static firstPage flag; onResume
                // sets it back to true.
                SpecialAdapterVenue.firstPage = false;
            }

            public void onScroll(AbsListView lw, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
            }
        });
    }

    @Override
    protected void onResume() {
        SpecialAdapterVenue.firstPage = true;
        mTracker.trackPageView("/FourSquareVenueList");
        super.onResume();
        checkAndRunDialog();
        // When the flag is set, the dialog is dismissed and finish() is requested.
        if (Config.isCheckInFoursquare) {
            checkAndCloseDialog();
            finish();
        }
        // The three dialog texts come from the resource ids at indexes 0 to 2 of
        // Config.locationAlertDialogText.
        PersonLocationManager mPersonLocationManager = new PersonLocationManager(AbstractFoursquareVenueListActivity.this, new String[]{
                ContextProvider.getContext().getText(Config.locationAlertDialogText[0]).toString(),
                ContextProvider.getContext().getText(Config.locationAlertDialogText[1]).toString(),
                ContextProvider.getContext().getText(Config.locationAlertDialogText[2]).toString()
        });
        mPersonLocationManager.getLocation(new LocationFinish() {
            @Override
            public void locationFinish(PersonLocation location) {
                // A coordinate of exactly 0 on either axis counts as no location. For example,
                // latitude 0.0 with longitude 12.5 closes the dialog and finishes the activity.
                if (location.latitude != 0 && location.longitude != 0) {
                    // compareTo gives the difference of the ordinals, so 0 means RUNNING. Any
                    // other status means the task is not running, so the list is cleared and a new
                    // task starts. A finished AsyncTask cannot run again, so a new instance is
                    // made each time.
                    if (mGetVenuesListTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
                        mListArray.clear();
                        mSpecialAdapter.notifyDataSetChanged();
                        mGetVenuesListTask = new GetVenuesListTaskPublish();
                        mGetVenuesListTask.execute(location);
                    } else {
                        // A load is already running, so the list is left alone and only the dialog
                        // is closed.
                        checkAndCloseDialog();
                    }
                } else {
                    checkAndCloseDialog();
                    finish();
                }
            }
        });
    }

    @Override
    public void checkAndRunDialog() {
        Log.d("Showing cell info dialog...");
        // mDialog is an inherited field. It is created and given its key listener only once, and
        // later calls reuse it.
        if (mDialog == null) {
            mDialog = ProgressDialog.show(AbstractFoursquareVenueListActivity.this, getText(Config.APP_NAME), getText(Config.cellloading));
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The search key is consumed and the dialog stays open. Any other key, Back
                    // included, dismisses the dialog and closes the activity.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else {
                        mDialog.dismiss();
                        AbstractFoursquareVenueListActivity.this.finish();
                        return false;
                    }
                }
            });
        }
        // Shows the dialog again if an earlier load dismissed it.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void checkAndCloseDialog() {
        Log.d("Closing cell info dialog...");
        // Does nothing if the dialog was never created.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * onPostExecute runs on the UI thread, which is why it can change mListArray and the adapter
     * directly.
     */
    private class GetVenuesListTaskPublish extends GetVenuesListTask {

        @Override
        protected void onPostExecute(ArrayList<FourSquareVenue> result) {
            // On failure the list is left unchanged and the error goes through ErrorHelper with
            // Config.errorTexts. The extra close at the end is harmless because
            // checkAndCloseDialog checks isShowing.
            if (isExceptionExist()) {
                checkAndCloseDialog();
                ErrorHelper.makeError(AbstractFoursquareVenueListActivity.this, ex, Config.errorTexts);
            } else if (result != null && result.size() > 0) {
                for (FourSquareVenue listItem : result) {
                    Log.m("VenueListActivity", "GetVenueListTaskPublish result:",
                            listItem.id, listItem.name,
                            listItem.location.distance,
                            listItem.location.address,
                            listItem.stats.usersCount);
                    // Venues are appended only while the task is not cancelled, but the adapter is
                    // notified after the loop in either case.
                    if (!isCancelled()) {
                        mListArray.add(listItem);
                    }
                }
                mSpecialAdapter.notifyDataSetChanged();
            } else {
                Log.d("null or empty list");
            }
            // Closing the dialog here covers the success, empty and null-result branches.
            checkAndCloseDialog();
        }
    }
}
