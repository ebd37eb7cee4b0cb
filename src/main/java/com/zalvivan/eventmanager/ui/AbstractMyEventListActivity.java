/*
 * Shows the user's favorite events as a list and a month calendar on a two-page ViewPager, with
 * two header buttons kept in step with the visible page. Subclasses supply layout ids, strings and
 * the detail Intent through the Init object from getInit(), read once in onCreate before any view
 * is looked up. Data arrives through chained AsyncTasks: each resume clears the list and runs
 * GetFavoritesID, which loads event headers, then calendar accounts, then account settings, then
 * the shown month's calendar events, which are marked on OwnCalendar together with that month's
 * favorites. A day click runs a similar chain ending in a dialog of that day's events and
 * favorites, and the settings button runs one ending in a multi-choice dialog whose save stores
 * the checked accounts and reloads the month. A task field is replaced and run only when its
 * current instance is not RUNNING, so a request made while it runs is dropped.
 */
package com.zalvivan.eventmanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivan.eventmanager.exceptionlibrary.exception.CalendarArgumentException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bl.GetMenusTask;
import com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar.GetCalendarSettingsTask;
import com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar.GetGoogleCalendarAccountListTask;
import com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar.GetGoogleCalendarEventTask;
import com.zalvivan.eventmanager.supportlibrary.bl.googlecalendar.SetSaveCalendarSettingsTask;
import com.zalvivan.eventmanager.supportlibrary.bo.CalendarConfig;
import com.zalvivan.eventmanager.supportlibrary.bo.CalendarDay;
import com.zalvivan.eventmanager.supportlibrary.bo.GoogleCalendarAccount;
import com.zalvivan.eventmanager.supportlibrary.bo.GoogleCalendarEvent;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.owncalendar.IOnCalendarEventListener;
import com.zalvivan.eventmanager.supportlibrary.owncalendar.IOnItemClickListener;
import com.zalvivan.eventmanager.supportlibrary.owncalendar.OwnCalendar;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanager.supportlibrary.util.UIHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanagercomponent.event.adapter.SpecialAdapterEvent;
import com.zalvivan.eventmanagercomponent.event.bo.Event;
import com.zalvivan.eventmanagercomponent.event.favorite.adapter.MyEventViewPagerAdapter;
import com.zalvivan.eventmanagercomponent.event.favorite.adapter.SpecialAdapterMyEvent;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.GetFavoriteEventHeaders;
import com.zalvivan.eventmanagercomponent.event.favorite.bl.GetFavoritesTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public abstract class AbstractMyEventListActivity extends AbstractParentActivity {

	static Logger Log = new Logger(AbstractMyEventListActivity.class);

	private InitIcons mInitIcons;
	private Init mInitCache;
	private SpecialAdapterMyEvent mSpecialAdapter;
	/**
	 * Shared rows of the favorites list: the adapter renders them, GetFavoritesEventHeaders fills
	 * them, and both month marking and the day dialog read them. List view positions are one
	 * higher than indexes here because of the header view.
	 */
	private ArrayList<Event> mListArray = new ArrayList<Event>();
	/**
	 * Day cell from the last calendar click; it is disabled on click and enabled again when the
	 * day dialog is shown or there is nothing to show.
	 */
	private View mView;
	@Override
	public MenuType getMenuType()
	{
		return MenuType.myevent;
	}
	private OwnCalendar mCalendar;
	private OwnListView mListView;
	private GetFavoritesID mGetFavoritesID;
	/**
	 * These task fields start as instances that are never executed, so their getStatus() is
	 * PENDING and the first RUNNING check passes without a null test; mGetFavoritesID and
	 * mInitIcons start null and are null-checked instead.
	 */
	private GetGoogleCalendarAccount mGetGoogleCalendarAccount = new GetGoogleCalendarAccount(false, false);
	private GetFavoritesEventHeaders mGetFavoritesEventHeaders = new GetFavoritesEventHeaders();
	private AlertDialog mDayDialog;
	private Button mFavoriteButton;
	private Button mCalendarButton;
	private ViewPager mViewPager;
	private SetSaveCalendarSettings mSetSaveCalendarSettings = new SetSaveCalendarSettings();
	private GetCalendarSettingsDialog mGetCalendarSettingsDialog = new GetCalendarSettingsDialog(false, false);
	private GetGoogleCalendarEvent mGetGoogleCalendarEvent = new GetGoogleCalendarEvent();
	private GetCalendarSettings mGetCalendarSettings = new GetCalendarSettings(false, false);
	private GetCalendarDayEvents mGetCalendarDayEvents = new GetCalendarDayEvents(false, false);
	private GetDayGoogleCalendarEvent mGetDayGoogleCalendarEvent = new GetDayGoogleCalendarEvent();
	/**
	 * Year, month and, after a day click, day that every calendar event request is built from.
	 */
	private Date mClickDay = new Date();
	private Calendar mActDate = Calendar.getInstance();
	public View mHeaderView;
	public TextView mNoFavoritesTextView;

	/**
	 * Called once at the start of onCreate; every layout, view id, string and the detail Intent
	 * used here come from the returned object.
	 */
	public abstract Init getInit ();

	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		mInitCache = getInit();
		setContentView(mInitCache.layoutMyEvent);
		super.onCreate(savedInstanceState);
		mClickDay.setYear(mActDate.get(Calendar.YEAR));
		mClickDay.setMonth(mActDate.get(Calendar.MONTH));
		initlayout();
		// mInitIcons is null on a fresh create, so the icon load always starts then; the status
		// check only prevents a second load while one runs.
		if (mInitIcons == null || mInitIcons.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
			mInitIcons = new InitIcons();
			mInitIcons.execute();
		}
	}

	@Override
	protected void onResume() {
		// Hidden at each resume; GetFavoritesID shows it again only when the favorite id list
		// comes back empty.
		mNoFavoritesTextView.setVisibility(View.GONE);
		updateList();
		// Reset at each resume; the list's scroll listener clears it on the first scroll state
		// change.
		SpecialAdapterEvent.firstPage = true;
		mTracker.trackPageView("/MyEvent");
		super.onResume();
	}

	private void initlayout()
	{

		LinearLayout ln = (LinearLayout) findViewById(mInitCache.dividerLayout);
		ln.setBackgroundColor(Config.altTextTransparentColor);

		// ---------------BUTTONS---------------

		mFavoriteButton = (Button) findViewById(mInitCache.favoriteButton);
		mFavoriteButton.setTextColor(Config.mainTextColor);
		mFavoriteButton.setBackgroundColor(Config.altTextTransparentColor);
		// Dark shadow uses a small offset toward the lower right (radius 2, dx 2, dy 2); otherwise
		// a centered glow of radius 5.
		if(Config.isDarkShadow)
		{
			mFavoriteButton.setShadowLayer(2, 2, 2, Config.shadowColor);
		}
		else
		{
			mFavoriteButton.setShadowLayer(5, 0, 0, Config.shadowColor);
		}

		mCalendarButton = (Button) findViewById(mInitCache.calendarButton);
		mCalendarButton.setTextColor(Config.mainTextColor);
		if(Config.isDarkShadow)
		{
			mCalendarButton.setShadowLayer(2, 2, 2, Config.shadowColor);
		}
		else
		{
			mCalendarButton.setShadowLayer(5, 0, 0, Config.shadowColor);
		}


		// --------------- CALENDAR ---------------
		mViewPager = (ViewPager) findViewById(mInitCache.viewPager);

		mCalendar = new OwnCalendar(AbstractMyEventListActivity.this, true, setCalendarConfig());

		// The settings chain disables this button first; it is enabled again on an error, when no
		// accounts are found, or when the dialog is saved, cancelled or closed by a key.
		mMyEventSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// While an account task runs the click is ignored and the button stays clickable.
				if(mGetGoogleCalendarAccount.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
				{
					mMyEventSettingsButton.setClickable(false);
					mGetGoogleCalendarAccount = new GetGoogleCalendarAccount(true, false);
					mGetGoogleCalendarAccount.execute();
				}
			}
		});

		mCalendar.setOnItemClickListener(new IOnItemClickListener() {

			@Override
			public void onDayClick(View v, java.util.Date date) {
				Log.d("Calendar day click");
				mView = v;
				mView.setClickable(false);
				// The clicked date replaces mClickDay, so GetCalendarDayEvents later asks for this
				// year, month and day of month.
				mClickDay = date;

				if(mGetGoogleCalendarAccount.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
				{
					mGetGoogleCalendarAccount = new GetGoogleCalendarAccount(false, true);
					mGetGoogleCalendarAccount.execute();
				}

			}

			@Override
			public void onMonthClick(View v, int year, int month) {
				Log.d("Calendar month click");
			}
		});

		mCalendar.setOnCalendarEventListener(new IOnCalendarEventListener() {

			@Override
			public void onMonthChanged(int newYear, int newMonth) {
				Log.d("Calendar event list");

				// Day 1 first, so that a 29th-31st does not roll setMonth into the month after.
				mClickDay.setDate(1);
				mClickDay.setYear(newYear);
				// The listener's month is stored one lower, so a month of 3 becomes 2, in the
				// zero-based form Date uses.
				mClickDay.setMonth(newMonth - 1);

				if(mGetGoogleCalendarAccount.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
				{
					mGetGoogleCalendarAccount = new GetGoogleCalendarAccount(false, false);
					mGetGoogleCalendarAccount.execute();
				}
			}
		});


		try {
			// An initial mark pass runs before any data has loaded; a CalendarArgumentException is
			// only logged, here and after each event load.
			mCalendar.markDays(null);
		} catch (CalendarArgumentException e) {
			Log.d("CalendarException: " + e.getMessage());
		}

		//---------viewpager
		mFavoriteButton.setClickable(false);
		// The favorites page (index 0) is shown first, so its button starts highlighted and
		// unclickable.
		mFavoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFavoriteButton.setBackgroundColor(Config.altTextTransparentColor);
				mCalendarButton.setBackgroundResource(0);

				// Taps and swipes set the same button state, so either way the visible page's
				// button is highlighted and unclickable and the other is clickable.
				mViewPager.setCurrentItem(0, true);
				mFavoriteButton.setClickable(false);
				mCalendarButton.setClickable(true);
			}
		});

		mCalendarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarButton.setBackgroundColor(Config.altTextTransparentColor);
				mFavoriteButton.setBackgroundResource(0);
				mViewPager.setCurrentItem(1, true);

				mFavoriteButton.setClickable(true);
				mCalendarButton.setClickable(false);
			}
		});

		// Repeats the button state of the tap handlers when the user swipes instead of tapping.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position == 0)
				{
					mFavoriteButton.setBackgroundColor(Config.altTextTransparentColor);
					mCalendarButton.setBackgroundResource(0);

					mFavoriteButton.setClickable(false);
					mCalendarButton.setClickable(true);
				}
				else if(position == 1)
				{
					mCalendarButton.setBackgroundColor(Config.altTextTransparentColor);
					mFavoriteButton.setBackgroundResource(0);

					mFavoriteButton.setClickable(true);
					mCalendarButton.setClickable(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		/**
		 * Viewpager listviews
		 *
		 */
		// favorites events listview
		mListView = new OwnListView(AbstractMyEventListActivity.this);
		mListView.setFastScrollEnabled(true);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setSelector(Config.listitemSelector);

		// The header holds the no-favorites text; it is added before setAdapter, which ListView
		// requires on older Android platforms.
		mHeaderView = getLayoutInflater().inflate(mInitCache.favoritesHeaderView, null, false);
		mNoFavoritesTextView = (TextView) mHeaderView.findViewById(mInitCache.noFavoritesTextView);
		
		mListView.addHeaderView(mHeaderView);
		mSpecialAdapter = new SpecialAdapterMyEvent(this, mListArray, 
				mInitCache.layoutListItem,
				new int[] { 
				mInitCache.layoutListItemName, 
				mInitCache.eventlistitemStartTextView, 
				mInitCache.eventlistitemLocationsTextView,
				mInitCache.eventlistitemProgressbar,
				mInitCache.eventlistitemProgressbarLayout,
				mInitCache.eventlistitemLocationLayout,
				mInitCache.eventlistitemDayButton,
				mInitCache.eventlistitemLocationIcon
			});
		mListView.setAdapter(mSpecialAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so rows map one lower: position 3 opens mListArray
				// index 2.
				if(position > 0)
				{
					Intent intent = mInitCache.myEventToEventDetail;
					intent.putExtra("KEY_ID", mListArray.get(position - 1).id);
					startActivity(intent);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change, whether idle, touch or fling, clears the adapter's
				// first-page flag.
				SpecialAdapterEvent.firstPage = false;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {	}
		});
		
		
		// pager adapter
		MyEventViewPagerAdapter viewAdapter = new MyEventViewPagerAdapter(AbstractMyEventListActivity.this, mCalendar, 
				mListView);
		mViewPager.setAdapter(viewAdapter);

	}	

	/**
	 * Copies each calendar-related Config value into a new CalendarConfig for OwnCalendar.
	 * mGoogleAccountsId is an array, so the config holds the array Config refers to at this
	 * moment; a later assignment of a new array to Config.mGoogleAccountsId does not reach it.
	 */
	private CalendarConfig setCalendarConfig() {

		CalendarConfig calendarConfig = new CalendarConfig();

		calendarConfig.calActAndEventSelector = Config.calActAndEventSelector;
		calendarConfig.calBtnActDaySelector = Config.calBtnActDaySelector;
		calendarConfig.calBtnMyFavoriteSelector = Config.calBtnMyFavoriteSelector;
		calendarConfig.calBtnSelector = Config.calBtnSelector;
		calendarConfig.calDayCellLayout = Config.calDayCellLayout;
		calendarConfig.calDisabledColor = Config.calDisabledColor;
		calendarConfig.calendarTable = Config.calendarTable;
		calendarConfig.calGreyNumberColor = Config.calGreyNumberColor;
		calendarConfig.calMainLayout = Config.calMainLayout;
		calendarConfig.calMarginHorizontalLayout = Config.calMarginHorizontalLayout;
		calendarConfig.calMarginVerticalLayout = Config.calMarginVerticalLayout;
		calendarConfig.calNameOfDayCellLayout = Config.calNameOfDayCellLayout;

		calendarConfig.dayNamesStringArray = Config.dayNamesStringArray;
		calendarConfig.headerLeftButton = Config.headerLeftButton;
		calendarConfig.headerRightButton = Config.headerRightButton;
		calendarConfig.headerTextView = Config.headerTextView;
		calendarConfig.mGoogleAccountsId = Config.mGoogleAccountsId;
		calendarConfig.monthNamesShort = Config.monthNamesShort;
		calendarConfig.monthNamesStringArray = Config.monthNamesStringArray;
		calendarConfig.mainTextColor = Config.mainTextColor;
		return calendarConfig;
	}

	/**
	 * items and checks are parallel arrays in the same order as Config.mGoogleAccountsId, which
	 * GetCalendarSettingsDialog fills just before calling this. Toggling a row writes straight
	 * into checks, and Save reads it back.
	 */
	private void showSettingsDialog(final String[] items, final boolean[] checks)
	{
		AlertDialog.Builder settingsDialog = new AlertDialog.Builder(this);
		settingsDialog.setTitle(mInitCache.settingsDialogLabel);
		settingsDialog.setMultiChoiceItems(items, checks, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checks[which] = isChecked;
			}
		});
		settingsDialog.setPositiveButton(mInitCache.settingsDialogSaveBtnText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				ArrayList<GoogleCalendarAccount> accountlist = new ArrayList<GoogleCalendarAccount>();

				// Only checked accounts reach the save task, with check 1 and the id at the same
				// index; for checks {true, false, true} the list holds accounts 0 and 2. Unchecked
				// items get check 0 but are not added.
				for( int i = 0; i< items.length; i++)
				{
					GoogleCalendarAccount item = new GoogleCalendarAccount();
					if(checks[i])
					{
						item.name = items[i];
						item.check = 1;
						item.id = Config.mGoogleAccountsId[i];
						accountlist.add(item);
					}
					else
					{
						item.check = 0;
					}
				}

				// If a save is already running, this one is dropped, but the dialog still closes
				// and the button is enabled again.
				if(mSetSaveCalendarSettings.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
				{
					mSetSaveCalendarSettings = new SetSaveCalendarSettings();
					mSetSaveCalendarSettings.execute(accountlist);
				}

				dialog.dismiss();
				mMyEventSettingsButton.setClickable(true);
			}
		});	
		settingsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// The search key is consumed and leaves the dialog open; any other key closes it,
				// enables the settings button and is passed on.
				if(keyCode == KeyEvent.KEYCODE_SEARCH)
				{
					return true;
				}
				else
				{
					dialog.dismiss();
					mMyEventSettingsButton.setClickable(true);
					return false;
				}
			}
		});
		settingsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mMyEventSettingsButton.setClickable(true);
			}
		});
		settingsDialog.setCancelable(true);
		settingsDialog.show();
	}

	//----------------------------------------------- calendar day events
	private void showCalendarDayDialog(final GoogleCalendarEvent[] itemArray) {
		// Relabels the platform text1 view: all-day events show only the title, others show the
		// start time, " - " and the title, with the item's icon on the left.
		ListAdapter adapter = new ArrayAdapter<GoogleCalendarEvent>(
				this,
				android.R.layout.select_dialog_item,
				android.R.id.text1,
				itemArray) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				TextView tv = (TextView)v.findViewById(android.R.id.text1);
				if(itemArray[position].allDay)
				{
					tv.setText(itemArray[position].title);
				}
				else
				{
					tv.setText(TimeConverter.getTimeOnlyDate(
							itemArray[position].starDate)
							+" - " + itemArray[position].title);
				}
				tv.setTextSize(18);
				tv.setCompoundDrawablesWithIntrinsicBounds(itemArray[position].icon, 0, 0, 0);
				// Converts 5dp to pixels, rounded: density 2.0 gives 10.5, cast to 10; density 1.5
				// gives 8.0, cast to 8.
				int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
				tv.setCompoundDrawablePadding(dp5);

				return v;
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);


		builder.setCancelable(true);
		// The caller passes a non-empty, sorted array, so the first item's start date is the
		// clicked day.
		builder.setTitle(TimeConverter.getDateDate(itemArray[0].starDate));

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Calendar events carry favoriteId 0, set in GetDayGoogleCalendarEvent, so only
				// favorites open the detail screen.
				if(itemArray[which].favoriteId != 0)
				{
					Intent intent = mInitCache.myEventToEventDetail;
					intent.putExtra("KEY_ID", itemArray[which].favoriteId);
					startActivity(intent);
				}
				
			}
		});

		mDayDialog=builder.create();
		mDayDialog.setCanceledOnTouchOutside(true);
		// The clicked cell is enabled again just before the dialog opens.
		mView.setClickable(true);
		mDayDialog.show();
	}

	private void updateList()
	{
		// The list is cleared right away. GetFavoritesEventHeaders refills it with addAll, so
		// skipping this clear would duplicate rows on every resume. The list is told at once, so
		// a layout before the reload sees the same count as the adapter.
		mListArray.clear();
		mSpecialAdapter.notifyDataSetChanged();
		// mGetFavoritesID is null until the first resume; afterwards a reload is skipped while one
		// is still running.
		if(mGetFavoritesID == null || mGetFavoritesID.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
		{
			mGetFavoritesID = new GetFavoritesID();
			mGetFavoritesID.execute();
		}
	}


	/**
	 * Plain holder that subclasses fill with resource ids, strings and the Intent that opens an
	 * event's details; the int fields are resource ids passed to findViewById, inflate and the
	 * list adapter.
	 */
	public class Init
	{
		public Intent myEventToEventDetail;
		public int layoutMyEvent;
		public int layoutListItem;
		public int favoritesHeaderView;
		public int favoriteListView;
		public int layoutListItemName;
		public int eventlistitemStartTextView;
		public int eventlistitemLocationsTextView;
		public int eventlistitemProgressbar;
		public int eventlistitemProgressbarLayout;
		public int eventlistitemLocationLayout;
		public int eventlistitemLocationIcon;
		public int eventlistitemDayButton;
		public int dayDialogFavoriteIcon;
		public int dayDialogCalendarIcon;
		public String noAccount;
		public String settingsDialogLabel;
		public String settingsDialogSaveBtnText;
		public int dividerLayout;
		public int favoriteButton;
		public int calendarButton;
		public int viewPager;
		public int noFavoritesTextView;
	}

	// GET GOOGLE CALENDAR ACCOUNT LIST
	private class GetGoogleCalendarAccount extends GetGoogleCalendarAccountListTask
	{
		/**
		 * The two flags pick how the account list is used: the settings dialog, the day dialog,
		 * or, when both are false, marking the shown month.
		 */
		boolean isDialogSettings;
		boolean isDayCalendarDialog;
		public GetGoogleCalendarAccount(boolean isDialogSettings, boolean isDayCalendarDialog) {
			super();
			this.isDialogSettings = isDialogSettings;
			this.isDayCalendarDialog = isDayCalendarDialog;
		}
		@Override
		protected void onPostExecute(ArrayList<GoogleCalendarAccount> result) {
			// On an error only the settings flow enables its button again; checkAndCloseDialog
			// runs after every branch.
			if (isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
				if(isDialogSettings)
				{
					mMyEventSettingsButton.setClickable(true);
				}
			}
			else
			{
				if(isDialogSettings)
				{
					// A null result is treated as no accounts: the settings chain stops with a
					// toast of Init.noAccount.
					if(result != null)
					{
						if(mGetCalendarSettingsDialog.getStatus().compareTo(Status.RUNNING) != 0)
						{
							mGetCalendarSettingsDialog = new GetCalendarSettingsDialog(false, false);
							mGetCalendarSettingsDialog.execute(result);
						}
					}
					else
					{
						mMyEventSettingsButton.setClickable(true);
						Toast.makeText(ContextProvider.getContext(), mInitCache.noAccount, Toast.LENGTH_SHORT).show();
					}

				}
				else if(isDayCalendarDialog)
				{
					if(mGetCalendarDayEvents.getStatus().compareTo(Status.RUNNING) != 0)
					{
						mGetCalendarDayEvents = new GetCalendarDayEvents(false, true);
						// The day flow goes on even without accounts, with an empty list, so
						// favorites on the clicked day can still be listed.
						if (result == null) {
							mGetCalendarDayEvents.execute(new ArrayList<GoogleCalendarAccount>());
						} else {
							mGetCalendarDayEvents.execute(result);
						}
					}
				}
				else
				{
					// With accounts and no settings task running, settings are loaded next;
					// otherwise events are requested with empty id and date arrays.
					if(mGetCalendarSettings.getStatus().compareTo(Status.RUNNING) != 0
							&& result != null)
					{
						mGetCalendarSettings = new GetCalendarSettings(false, false);
						mGetCalendarSettings.execute(result);
					}
					else if(mGetGoogleCalendarEvent.getStatus().compareTo(Status.RUNNING) != 0)
					{
						mGetGoogleCalendarEvent = new GetGoogleCalendarEvent();
						mGetGoogleCalendarEvent.execute(new int[] {}, new int[] {});
					}
				}
			}
			checkAndCloseDialog();
		}
	}

	// GET GOOGLE CALENDAR SETTINGS
	private class GetCalendarSettingsDialog extends GetCalendarSettingsTask
	{
		public GetCalendarSettingsDialog(boolean isGetCalendarSettings,
				boolean isGetCalendarDayEvents) {
			super(isGetCalendarSettings, isGetCalendarDayEvents);
		}
		@Override
		protected void onPostExecute(ArrayList<GoogleCalendarAccount> result) {
			if (isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
				mMyEventSettingsButton.setClickable(true);
			}
			else
			{
				String[] items = new String[result.size()];
				boolean[] checks = new boolean[result.size()];
				// Config.mGoogleAccountsId is replaced with the ids in result order, and
				// showSettingsDialog maps each row index back through it.
				Config.mGoogleAccountsId = new int[result.size()];

				for( int i = 0; i< result.size(); i++)
				{
					Config.mGoogleAccountsId[i] = result.get(i).id;
					items[i] = result.get(i).name;
					checks[i] = (result.get(i).check == 1) ? true : false;
				}
				showSettingsDialog(items, checks);
			}
		}
	}

	private class GetCalendarSettings extends GetCalendarSettingsTask
	{
		int[] ids;
		public GetCalendarSettings(boolean isGetCalendarSettings,
				boolean isGetCalendarDayEvents) {
			super(isGetCalendarSettings, isGetCalendarDayEvents);
		}
		@Override
		protected void onPostExecute(ArrayList<GoogleCalendarAccount> result) {
			if (isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				// ids has one slot per account, and unchecked accounts leave 0 in theirs: checks
				// {1, 0, 1} with ids {4, 7, 9} give {4, 0, 9}.
				ids = new int[result.size()];

				for( int i = 0; i< result.size(); i++)
				{
					if(result.get(i).check == 1)
					{
						ids[i] = result.get(i).id;
					}
				}
				if(mGetGoogleCalendarEvent.getStatus().compareTo(Status.RUNNING) != 0)
				{
					mGetGoogleCalendarEvent = new GetGoogleCalendarEvent();
					// The date array is year, month and 0, where the day-click request passes the
					// day of month in the third place.
					mGetGoogleCalendarEvent.execute(ids, new int[] {mClickDay.getYear(), mClickDay.getMonth(), 0});
				}
			}

		}
	}

	private class SetSaveCalendarSettings extends SetSaveCalendarSettingsTask
	{
		@Override
		protected void onPostExecute(int[] result) {
			if (isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				if(mGetGoogleCalendarEvent.getStatus().compareTo(Status.RUNNING) != 0)
				{
					mGetGoogleCalendarEvent = new GetGoogleCalendarEvent();
					// After saving, events are reloaded for the month being displayed.
					mGetGoogleCalendarEvent.execute(result, new int[] {mClickDay.getYear(), mClickDay.getMonth(), 0});
				}
			}
		}
	}

	private class GetCalendarDayEvents extends GetCalendarSettingsTask
	{
		int[] ids;
		public GetCalendarDayEvents(boolean isGetCalendarSettings,
				boolean isGetCalendarDayEvents) {
			super(isGetCalendarSettings, isGetCalendarDayEvents);
		}
		@Override
		protected void onPostExecute(ArrayList<GoogleCalendarAccount> result) {
			if (isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				// Unlike the month flow, every account id is passed whatever its check value.
				ids = new int[result.size()];

				for( int i = 0; i< result.size(); i++)
				{
					ids[i] = result.get(i).id;
				}
				if(mGetDayGoogleCalendarEvent.getStatus().compareTo(Status.RUNNING) != 0)
				{
					mGetDayGoogleCalendarEvent = new GetDayGoogleCalendarEvent();
					mGetDayGoogleCalendarEvent.execute(ids, new int[] {mClickDay.getYear(), mClickDay.getMonth(), mClickDay.getDate()});
				}
			}

		}
	}

	// GET FAVORITES
	private class GetFavoritesID extends GetFavoritesTask
	{
		@Override
		protected void onPostExecute(ArrayList<Integer> favoriteIds) {
			if (isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				// An empty favorites list still starts the account chain, so the calendar shows
				// calendar events even with no favorites.
				if(favoriteIds.size() > 0)
				{
					mNoFavoritesTextView.setVisibility(View.GONE);
					if(mGetFavoritesEventHeaders.getStatus().compareTo(Status.RUNNING) != 0)
					{
						mGetFavoritesEventHeaders = new GetFavoritesEventHeaders();
						mGetFavoritesEventHeaders.execute(favoriteIds);
					}

				}
				else
				{
					mNoFavoritesTextView.setVisibility(View.VISIBLE);
					mNoFavoritesTextView.setTextColor(Config.mainTextColor);
					
					mListArray.clear();
					mSpecialAdapter.notifyDataSetChanged();
					if(mGetGoogleCalendarAccount.getStatus().compareTo(Status.RUNNING) != 0)
					{
						mGetGoogleCalendarAccount = new GetGoogleCalendarAccount(false, false);
						mGetGoogleCalendarAccount.execute();
					}
				}
			}
			checkAndCloseDialog();
		}
	}

	// GET FAVORITE EVENT HEADERS
	private class GetFavoritesEventHeaders extends GetFavoriteEventHeaders
	{
		@Override
		protected void onPostExecute(ArrayList<Event> events) {

			if(isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				// Appends to the list; updateList cleared it before GetFavoritesID started, so
				// rows are not doubled.
				mListArray.addAll(events);
				// The account chain starts after the favorites are in mListArray, so the month
				// marking that follows includes them.
				if(mGetGoogleCalendarAccount.getStatus().compareTo(Status.RUNNING) != 0)
				{
					mGetGoogleCalendarAccount = new GetGoogleCalendarAccount(false, false);
					mGetGoogleCalendarAccount.execute();
				}
				mSpecialAdapter.notifyDataSetChanged();
			}
			checkAndCloseDialog();
		}
	}

	// GET GOOGLE CALENDAR EVENT
	private class GetGoogleCalendarEvent extends GetGoogleCalendarEventTask
	{

		/**
		 * Each load runs on a new task instance, so this list starts empty every time.
		 */
		ArrayList<CalendarDay> calendarDayList = new ArrayList<CalendarDay>();

		@Override
		protected void onPostExecute(ArrayList<GoogleCalendarEvent> result) {

			if(isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				// Old marks are cleared before marking, so days from a previous month do not
				// remain.
				mCalendar.clearMarkedDays();
				if(result.size() > 0)
				{
					for (int i = 0; i< result.size(); i++)
					{
						CalendarDay calendarDay = new CalendarDay();
						// Calendar events are marked by day of month from their start Date; the
						// request already limited them to the shown month.
						calendarDay.id = result.get(i).starDate.getDate();
						calendarDay.isFavorite = false;
						calendarDayList.add(calendarDay);
					}
				}
				if(mListArray.size() > 0)
				{
					for(int i=0; i < mListArray.size(); i++)
					{
						CalendarDay calendarDay = new CalendarDay();
						calendarDay.id = mListArray.get(i).startDate.get(Calendar.DAY_OF_MONTH);
						// Favorites are marked only if their month and year equal the calendar's
						// shown month (index 1) and year (index 0); a favorite on the 14th of the
						// shown month marks day 14 as a favorite.
						if(mListArray.get(i).startDate.get(Calendar.MONTH) == mCalendar.getCalendarDate()[1] 
								&& mListArray.get(i).startDate.get(Calendar.YEAR) == mCalendar.getCalendarDate()[0])
						{
							calendarDay.isFavorite = true;
							calendarDayList.add(calendarDay);
						}
					}
				}
				try {
					mCalendar.markDays(calendarDayList);
				} catch (CalendarArgumentException e) {
					Log.d("CalendarException: " + e.getMessage());
				}
			}
		}
	}

	// GET GOOGLE CALENDAR EVENTS OF THE CLICKED DAY
	private class GetDayGoogleCalendarEvent extends GetGoogleCalendarEventTask
	{

		@Override
		protected void onPostExecute(ArrayList<GoogleCalendarEvent> result) {

			if(isExceptionExist())
			{
				ErrorHelper.makeError(AbstractMyEventListActivity.this, ex, Config.errorTexts);
			}
			else
			{
				// When there are neither calendar events nor favorites, no dialog is shown and the
				// clicked cell is enabled again. Favorites are matched on day, month and year.
				if(result.size() == 0 && mListArray.size() == 0)
				{
					mView.setClickable(true);
				}
				else
				{
					// Calendar events get the calendar icon and favoriteId 0, so a click on them
					// in the day dialog does nothing.
					for (GoogleCalendarEvent googleCalendarEvent : result) {
						googleCalendarEvent.icon = mInitCache.dayDialogCalendarIcon;
						googleCalendarEvent.favoriteId = 0;
					}
					for(Event favoriteItem : mListArray)
					{
						if (favoriteItem.startDate.get(Calendar.DAY_OF_MONTH) == mClickDay.getDate()
								&& favoriteItem.startDate
										.get(Calendar.MONTH) == mClickDay
										.getMonth()
								&& favoriteItem.startDate.get(Calendar.YEAR) == mClickDay.getYear()) {

							GoogleCalendarEvent googleCalendarEvent = new GoogleCalendarEvent();
							googleCalendarEvent.title = favoriteItem.name;
							googleCalendarEvent.favoriteId =  favoriteItem.id;
							googleCalendarEvent.starDate = favoriteItem.startDate.getTime();
							googleCalendarEvent.icon = mInitCache.dayDialogFavoriteIcon;
							result.add(googleCalendarEvent);
						}
					}

					// Sorting uses GoogleCalendarEvent's own ordering and mixes favorites in among
					// calendar events before the array is built.
					Collections.sort(result);
					GoogleCalendarEvent[] resultArray = new GoogleCalendarEvent[result.size()];
					resultArray = result.toArray(resultArray);
					// favorites on other days can leave nothing to show for the clicked day
					if(resultArray.length > 0)
					{
						showCalendarDayDialog(resultArray);
					}
					else
					{
						mView.setClickable(true);
					}

				}
			}
		}
	}

	// INIT ICONS
	private class InitIcons extends GetMenusTask
	{
		@Override
		protected void onPostExecute(ArrayList<Menu> result)
		{
			// Stops scanning menus once customIconCount icons are set; with only the location type
			// handled and a count of 1, the first location menu ends the loop.
			int setupedCount = 0;
			int customIconCount = 1;

			for (Menu menu : result)
			{
				switch (menu.menuType)
				{
				case location:
					mSpecialAdapter.setLocationIcon(UIHelper.getMenuIcon(menu));
					setupedCount++;
					break;
				}
				if (setupedCount == customIconCount) break;
			}
		}
	}

}
