/*
 * Base for list screens whose items are loaded by a subclass task into either a SimpleAdapter or a
 * PagerAdapter. When the launching intent's extra item_count_in_db is exactly 1, the screen
 * instead opens the detail intent and finishes. Subclasses call one initListActivity overload
 * after onCreate, passing the item list, the adapter and the detail intent. getNewListUpdateTask
 * provides a fresh task for each refresh.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.widget.SimpleAdapter;

import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

import java.util.List;

public abstract class AbstractListActivity extends AbstractParentActivity {

    /**
     * Becomes true only when the item_count_in_db extra is exactly 1; missing extras, or any other
     * count, leave it false.
     */
    private boolean mIsSingleItemInDb = false;
    private Intent mListToDetail;
    /**
     * Cleared in place by updateList before each refresh.
     */
    private List<?> mItemList;
    private AdapterType mAdapterType;
    private PagerAdapter mPagerAdapter;
    private SimpleAdapter mListAdapter;
    /**
     * Never executed; its PENDING status lets the first updateList call start a real task.
     */
    private BaseAsyncTask<Void, ?, ?> mListUpdateTask = new BaseAsyncTask<Void, Object, Object>();

    private enum AdapterType {
        PAGER, LIST
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // getInt returns 0 when the key is missing, so a missing count means the list is
            // shown.
            mIsSingleItemInDb = getIntent().getExtras().getInt("item_count_in_db", 0) == 1;
            if (mIsSingleItemInDb) {
                Log.d("Single item available in DB!");
            } else {
                Log.d("Multiple item available in DB!");
            }
        }

    }

    /**
     * Must be called after onCreate, because the redirect decision reads mIsSingleItemInDb, which
     * onCreate sets.
     */
    protected void initListActivity(List<?> itemList, SimpleAdapter listAdapter, Intent listToDetail) {
        mAdapterType = AdapterType.LIST;
        mItemList = itemList;
        mListAdapter = listAdapter;
        mListToDetail = listToDetail;
        initActivity();
    }

    protected void initListActivity(List<?> itemList, PagerAdapter pagerAdapter, Intent listToDetail) {
        mAdapterType = AdapterType.PAGER;
        mItemList = itemList;
        mPagerAdapter = pagerAdapter;
        mListToDetail = listToDetail;
        initActivity();
    }

    private void initActivity() {
        // When it redirects, the list is never loaded and this screen finishes, so Back from the
        // detail screen does not return here.
        if (!redirectToDetailActivity()) {
            updateList();
        } else {
            finish();
        }
    }

    /**
     * Requires initListActivity to have run first, since mItemList and the chosen adapter are only
     * set there.
     */
    protected void updateList() {
        checkAndRunDialog();
        // The initial placeholder task is PENDING, so the first call starts a refresh; the check
        // only skips a refresh while one is running.
        if (mListUpdateTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
            Log.d("Update list");
            // Emptying the list and notifying the adapter makes the screen show no stale items
            // while the new load runs.
            mItemList.clear();
            switch (mAdapterType) {
                case LIST:
                    mListAdapter.notifyDataSetChanged();
                    break;
                case PAGER:
                    mPagerAdapter.notifyDataSetChanged();
                    break;
                default:
                    throw new RuntimeException("Adapter type not found!");
            }
            // Each refresh needs a new task because an AsyncTask instance can execute only once.
            mListUpdateTask = getNewListUpdateTask();
            mListUpdateTask.execute();
        }
    }

    protected abstract BaseAsyncTask<Void, ?, ?> getNewListUpdateTask();

    private boolean redirectToDetailActivity() {
        boolean retValue = false;
        if (mIsSingleItemInDb) {
            Log.d("Redirect to detail screen!");
            // Copying the stored intent keeps the template unchanged; the count of 1 is passed on
            // to the detail screen.
            Intent i = new Intent(mListToDetail);
            i.putExtra("item_count_in_db", 1);
            startActivity(i);
            retValue = true;
        }
        return retValue;
    }

    protected void startDetailActivity(int detailID) {
        // A fresh copy is made per call, so each detail launch carries only its own KEY_ID.
        Intent i = new Intent(mListToDetail);
        i.putExtra("KEY_ID", detailID);
        startActivity(i);
    }
}
