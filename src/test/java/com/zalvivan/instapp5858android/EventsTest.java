/*
 * Robolectric tests that start the app with no active network and check the event screens: the
 * programme list, an event's detail with its favourite, reminder and share actions, the reminder's
 * notification, my events with its month view, and the settings. setUp resets the reminder
 * preferences, clears the calendar provider stub and seeds the content database with three
 * locations, one actor and five events placed in time around now. Each test reaches its screen
 * through tapMenu, which runs splash and then main and taps a menu item by its text; open then
 * builds the started activity. The main field records that the app has started, so detail runs
 * tapMenu only once per test. Favourites are read back from the local database and reminders from
 * the shadow AlarmManager, and TestSupport.idleUntil waits out the screens' background loads.
 */
package com.zalvivan.instapp5858android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.DateFormat;
import java.util.*;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.owncalendar.OwnCalendar;
import com.zalvivan.eventmanager.supportlibrary.util.TimeConverter;
import com.zalvivan.eventmanagercomponent.event.bo.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/**
 * Events from the app's start (no network; the bundled database plus these events): the list, the
 * detail with favourite, reminder and share, my events, the reminder's notification, the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EventsTest {

    /**
     * Both counts are in seconds, like now and the EVENT start and end values, so DAY is 86400.
     */
    private static final long HOUR = 3600, DAY = 24 * HOUR;
    /**
     * Seconds since the epoch, taken when the instance is built; JUnit 4 builds a new instance for
     * each test, so every test measures its events from its own now.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the connectivity service report no connection for
        // the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Registers the stub under the calendar authority so the app's calendar queries reach it;
        // its EVENTS list is static, which is why the next line empties it.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        CalendarProviderStub.EVENTS.clear();
        // the settings' defaults (the settings object outlives a test's application)
        PreferencesConnector.getInstance().setFavoritesNotification(true);
        // The value 0 selects the first lead time, which the tests expect as 15 minutes before the
        // start.
        PreferencesConnector.getInstance().setFavoritesNotificationTime(0);
        PreferencesConnector.getInstance().setMessageNotification(true);
        SQLiteDatabase db = DbConnector.open();
        // Hall holds 901, 903 and 904, Hall A holds 902, 903 and 905, and Empty Room holds no
        // event, so the list test expects no page for it; Ann Lee is linked to 903 alone.
        for (String sql : new String[] {
                "INSERT INTO Location (ID, Name) VALUES (1, 'Hall'), (2, 'Hall A'), (3, 'Empty Room')",
                "INSERT INTO ACTOR (ID, Name) VALUES (1, 'Ann Lee')",
                "INSERT INTO event_location VALUES (901, 1), (903, 1), (903, 2), (904, 1), (902, 2), (905, 2)",
                "INSERT INTO EVENT_ACTOR VALUES (903, 1)" }) {
            db.execSQL(sql);
        }
        // 901 started an hour ago and lasts two hours, so it is running; 904 is past; 903 and 905
        // share tomorrow; 902 is two days ahead. Only 903 has an image, served by the test server.
        event(db, 901, "Running Talk", now - HOUR, "");
        event(db, 902, "Late Show", now + 2 * DAY, "");
        event(db, 903, "Tomorrow Jam", now + DAY, TestSupport.SERVER + "/img/event4.png");
        event(db, 904, "Past Warmup", now - 2 * DAY, "");
        event(db, 905, "Encore", now + DAY, "");
        DbConnector.close();
    }

    /**
     * Inserts by column position: id, name, start, end (always start plus two hours), an HTML
     * description built from the name, and the image URL.
     */
    private static void event(SQLiteDatabase db, int id, String name, long start, String image) {
        db.execSQL("INSERT INTO EVENT VALUES (?, ?, ?, ?, '<p>About " + name + "</p>', ?)",
                new Object[] { id, name, start, start + 2 * HOUR, image });
    }

    @Test
    public void eventListPagesByLocationGroupedByDayOpenTheDetail() throws Exception {
        // The intent comes from tapping the main menu item "Programme", and open checks that it
        // targets the list before building it.
        EventListActivity list = open(EventListActivity.class, tapMenu("Programme"));
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        // Pages load in the background, so the wait lasts until three pager children have rows.
        TestSupport.idleUntil(() -> pages(pager).size() == 3);
        List<String> pages = pages(pager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) list.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals(Arrays.asList("All", "Hall", "Hall A"),
                Arrays.asList(text(strip.getChildAt(0)), text(strip.getChildAt(1)), text(strip.getChildAt(2))));
        // "Hall" holds none of "Hall A"'s events; a day with two events is one group
        String before = day(-2 * DAY) + ": Past Warmup|" + day(-HOUR) + ": Running Talk|";
        // Here "before" holds the two days before now and "after" the two days ahead, each day's
        // events listed in insertion order.
        String after = day(DAY) + ": Tomorrow Jam, Encore|" + day(2 * DAY) + ": Late Show";
        String hallPage = before + day(DAY) + ": Tomorrow Jam";
        // Compared as sets because pages follows the pager's child order, which need not match the
        // tab order.
        assertEquals(new HashSet<String>(Arrays.asList(before + after, hallPage, after)), new HashSet<String>(pages));
        ExpandableListView hall = (ExpandableListView) pager.getChildAt(pages.indexOf(hallPage));
        ExpandableListAdapter adapter = hall.getExpandableListAdapter();
        // the running event has its progress bar, the others not
        int bar = R.id.eventlistitem_progressbar_layout;
        // On the Hall page group 0 is Past Warmup, group 1 Running Talk and group 2 Tomorrow Jam,
        // so child (1, 0) is the running event and (2, 0) an upcoming one.
        assertEquals(View.VISIBLE, adapter.getChildView(1, 0, false, null, hall).findViewById(bar).getVisibility());
        assertEquals(View.GONE, adapter.getChildView(2, 0, true, null, hall).findViewById(bar).getVisibility());
        // A flat list position counts only the children of expanded groups, so the click waits
        // until group 1 is open.
        TestSupport.idleUntil(() -> hall.isGroupExpanded(1));
        hall.performItemClick(null, hall.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // The intent is read from the application's shadow, where the list's startActivity is
        // recorded.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(901, detail.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void eventDetailShowsTheEventSharesAndSavesAFavouriteWithItsReminder() throws Exception {
        EventDetailActivity detail = detail(903);
        // The detail formats start and end with TimeConverter.getDate; the end is the start plus
        // two hours.
        assertEquals(TimeConverter.getDate(at(now + DAY)), text(detail.findViewById(R.id.eventdetail_startdate_TextView)));
        assertEquals(TimeConverter.getDate(at(now + DAY + 2 * HOUR)), text(detail.findViewById(R.id.eventdetail_enddate_TextView)));
        LinearLayout locations = (LinearLayout) detail.findViewById(R.id.eventdetail_locationLayout);
        // The two locations are the layout's last two children, and the one before the last
        // carries a trailing comma as separator.
        int last = locations.getChildCount() - 1;
        assertEquals("Hall,", text(locations.getChildAt(last - 1)));
        assertEquals("Hall A", text(locations.getChildAt(last)));
        // Tapping a location opens its detail with KEY_ID 2, the id of Hall A.
        locations.getChildAt(last).performClick();
        assertStarts(detail, LocationDetailActivity.class, 2);
        ViewGroup actors = (ViewGroup) detail.findViewById(R.id.eventdetail_actorcontener);
        assertEquals("Ann Lee", text(actors.getChildAt(actors.getChildCount() - 1)));
        actors.getChildAt(actors.getChildCount() - 1).performClick();
        assertStarts(detail, ActorDetailActivity.class, 1);

        // the image, once loaded, enlarges on a tap
        ImageView image = (ImageView) detail.findViewById(R.id.eventdetail_image_imageview);
        // The image comes from the test server; both the drawable and the hidden progress bar are
        // needed before a tap enlarges it.
        TestSupport.idleUntil(() -> image.getDrawable() != null && detail.findViewById(R.id.eventdetail_image_progressbar).getVisibility() != View.VISIBLE);
        image.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // share: the networks' dialog, whose last choice opens the chooser
        detail.findViewById(R.id.shareButton).performClick();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 is the dialog's fourth entry, the last one.
        share.getListView().performItemClick(null, 3, 3);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tomorrow Jam", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        // The shared image goes out as a file URI in EXTRA_STREAM.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("file:///"));

        // favourite: stored with a reminder 15 minutes (the default lead) before the start; again: gone
        View favourite = detail.findViewById(R.id.favoriteButton);
        assertEquals(View.VISIBLE, favourite.getVisibility());
        favourite.performClick();
        TestSupport.idleUntil(() -> favourites().equals(Arrays.asList(903)));
        // The trigger is in milliseconds: the start in seconds times 1000, minus 15 minutes; a
        // start of 1000 s gives 1,000,000 − 900,000 = 100,000 ms. alarm also checks that exactly
        // one alarm is scheduled.
        assertEquals((now + DAY) * 1000 - 15 * DateUtils.MINUTE_IN_MILLIS, alarm().triggerAtTime);
        assertEquals(R.drawable.favorit_active_icon, icon(favourite));
        // A second tap removes the favourite and cancels its alarm, as the next lines check.
        favourite.performClick();
        TestSupport.idleUntil(() -> favourites().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(R.drawable.favorit_icon, icon(favourite));
    }

    @Test
    public void reminderAlarmShowsTheEventsNotification() throws Exception {
        EventDetailActivity detail = detail(903);
        detail.findViewById(R.id.favoriteButton).performClick();
        // Saving the favourite is asynchronous, so the wait lasts until its single alarm is
        // scheduled.
        TestSupport.idleUntil(() -> alarms().getScheduledAlarms().size() == 1);
        // Sending the alarm's PendingIntent directly does the work that the alarm's firing would
        // do.
        alarm().operation.send();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.idleUntil(() -> shadowOf(manager).size() == 1);
        Bundle shown = shadowOf(manager).getAllNotifications().get(0).extras;
        assertEquals("Tomorrow Jam", String.valueOf(shown.getCharSequence(Notification.EXTRA_TITLE)));
        // The text is the start date followed by each location name, joined with ", ".
        assertEquals(TimeConverter.getDate(at(now + DAY)) + ", Hall, Hall A", String.valueOf(shown.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** A past event and reminders turned off give no alarm; a favourite stays one; no image shows the app icon. */
    @Test
    public void favouriteAndReminderRules() throws Exception {
        // 904 ended two days ago, so it can be favourited but gets no reminder.
        EventDetailActivity past = detail(904);
        past.findViewById(R.id.favoriteButton).performClick();
        TestSupport.idleUntil(() -> favourites().equals(Arrays.asList(904)));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // opened again it shows as favourite, and has the app icon for its missing image
        EventDetailActivity again = detail(904);
        TestSupport.idleUntil(() -> icon(again.findViewById(R.id.favoriteButton)) == R.drawable.favorit_active_icon);
        assertEquals(R.drawable.start_icon, icon(again.findViewById(R.id.eventdetail_image_imageview)));

        // With reminders off even the future event 902 gets no alarm; favourites sorts by EventID,
        // hence [902, 904].
        PreferencesConnector.getInstance().setFavoritesNotification(false);
        detail(902).findViewById(R.id.favoriteButton).performClick();
        TestSupport.idleUntil(() -> favourites().equals(Arrays.asList(902, 904)));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void myEventsListsFavouritesAndMarksThemAndTickedCalendarsOnTheMonth() throws Exception {
        // the picnic's three days keep clear of the Late Show's day
        int first = Math.abs(at(now + 2 * DAY).get(Calendar.DAY_OF_MONTH) - 16) <= 2 ? 5 : 15;
        // A date in the current month at 10:00; seconds and milliseconds keep their current
        // values, so the dialog's row reads "10:00 - Picnic".
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, first);
        month.set(Calendar.HOUR_OF_DAY, 10);
        month.set(Calendar.MINUTE, 0);
        long picnic = month.getTimeInMillis() / 1000;
        SQLiteDatabase db = DbConnector.open();
        event(db, 906, "Picnic", picnic, "");
        DbConnector.close();
        // Favourites live in the local database, apart from the content database that holds the
        // events.
        DbConnector.openLocal().execSQL("INSERT INTO FAVORITES VALUES (902), (906)");
        DbConnector.closeLocal();
        // Dentist begins 23 hours after the picnic, at 09:00 on day first + 1; Gym begins two days
        // after it, on day first + 2. Both start times are in milliseconds.
        CalendarProviderStub.EVENTS.add(new Object[] { 7, "Dentist", (picnic + DAY - HOUR) * 1000, 0 });
        CalendarProviderStub.EVENTS.add(new Object[] { 8, "Gym", (picnic + 2 * DAY) * 1000, 0 });

        MyEventListActivity my = open(MyEventListActivity.class, tapMenu("My events"));
        ViewPager pager = (ViewPager) my.findViewById(R.id.myevent_viewpager);
        ListView list = find(pager, ListView.class);
        ViewGroup calendar = find(pager, TableLayout.class);
        // The adapter has three entries; the loop below reads positions 1 and 2 as the two
        // favourites, which are ordered by start.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i < 3; i++) {
            rows.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.eventlistitem_nameTextView)));
        }
        assertEquals(picnic < now + 2 * DAY ? Arrays.asList("Picnic", "Late Show") : Arrays.asList("Late Show", "Picnic"), rows);
        // The + 1 maps the index in rows back to the adapter position it came from.
        list.performItemClick(null, rows.indexOf("Late Show") + 1, 0);
        assertStarts(my, EventDetailActivity.class, 902);

        // The calendar button moves the pager to its second page, the month view.
        my.findViewById(R.id.myevent_calendar_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        // the month's loads are done once it marks the favourites (a tap during them is dropped)
        TestSupport.idleUntil(() -> icon(cell(calendar, first)) == R.drawable.cal_myfavorite_selector);
        // the calendars' dialog closed with a tap outside it: the button takes taps again
        View settingsButton = my.findViewById(R.id.myEventSettingsButton);
        settingsButton.performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog was cancelled rather than closed with a button, so this checks that the
        // button can be tapped again.
        assertTrue(settingsButton.isClickable());
        // tick the "Work" calendar: its events join the favourites on the month
        settingsButton.performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stub's calendar list supplies "Work" as the dialog's first entry.
        assertEquals("Work", settings.getListView().getAdapter().getItem(0).toString());
        settings.getListView().performItemClick(settings.getListView().getChildAt(0), 0, 0);
        // The tick takes effect only once the positive button is pressed.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> icon(cell(calendar, first + 1)) == R.drawable.cal_btn_actevent_selector);
        // The favourite's day keeps the favourite icon after the calendar is ticked, and the Gym's
        // day stays without the event icon.
        assertEquals(R.drawable.cal_myfavorite_selector, icon(cell(calendar, first)));
        assertFalse(icon(cell(calendar, first + 2)) == R.drawable.cal_btn_actevent_selector);

        // a day lists its favourites and calendar events; a favourite opens its detail
        assertEquals(Arrays.asList("10:00 - Picnic"), dayDialog(calendar, first));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertStarts(my, EventDetailActivity.class, 906);
        assertEquals(Arrays.asList("09:00 - Dentist"), dayDialog(calendar, first + 1));
        // a day with nothing on it opens nothing and can be tapped again
        Dialog last = ShadowDialog.getLatestDialog();
        // The day after the Dentist gets no new dialog; the wait lasts until its cell takes taps
        // again.
        cell(calendar, first + 2).performClick();
        TestSupport.idleUntil(() -> cell(calendar, first + 2).isClickable());
        assertEquals(last, ShadowDialog.getLatestDialog());

        // the arrows change month
        View own = find(pager, OwnCalendar.class);
        TextView title = (TextView) own.findViewById(R.id.headerTextView);
        String shown = text(title);
        own.findViewById(R.id.headerRightButton).performClick();
        // Day 1 is set before the month is added, so the expected title is the month after the
        // starting one; month names are indexed by the 0-based Calendar.MONTH.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        assertEquals(app.getResources().getStringArray(R.array.month_names)[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), text(title));
        // One tap left undoes the tap right, restoring the first title.
        own.findViewById(R.id.headerLeftButton).performClick();
        assertEquals(shown, text(title));
    }

    @Test
    public void settingsTurnRemindersOnAndOffAndSetTheirLeadTime() throws Exception {
        // Of these favourites, 902 and 903 are in the future and 904 is past.
        DbConnector.openLocal().execSQL("INSERT INTO FAVORITES VALUES (902), (903), (904)");
        DbConnector.closeLocal();
        SettingsActivity settings = open(SettingsActivity.class, tapMenu("Settings"));
        View reminders = settings.findViewById(R.id.checkbox_notification_favorites);
        TextView lead = (TextView) settings.findViewById(R.id.spinner_favorites);
        // Reminders start out on because setUp turns them on.
        assertEquals(R.drawable.pipa_on, icon(reminders));
        reminders.performClick();
        assertEquals(R.drawable.pipa_off, icon(reminders));
        // With reminders off the lead time cannot be changed.
        assertFalse(lead.isEnabled());
        reminders.performClick();
        // only the future favourites get an alarm
        TestSupport.idleUntil(() -> alarms().getScheduledAlarms().size() == 2);
        // The next alarm is the earliest one, 903's, which starts tomorrow, 15 minutes ahead of
        // its start.
        assertEquals((now + DAY) * 1000 - 15 * DateUtils.MINUTE_IN_MILLIS, alarms().peekNextScheduledAlarm().triggerAtTime);

        // the lead times' dialog closed with a tap outside it: the button takes taps again
        lead.performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lead.isClickable());
        lead.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("1 hour before", text(lead));
        // Changing the lead reschedules the alarms: 903's now fires one hour, 3600 s, before its
        // start.
        TestSupport.idleUntil(() -> alarms().peekNextScheduledAlarm().triggerAtTime == (now + DAY - HOUR) * 1000);
        assertEquals(2, alarms().getScheduledAlarms().size());

        // off cancels them all, and the lead time goes back to the first
        reminders.performClick();
        TestSupport.idleUntil(() -> alarms().getScheduledAlarms().isEmpty());
        assertEquals("15 minutes before", text(lead));

        View messages = settings.findViewById(R.id.checkbox_notification_message);
        messages.performClick();
        // The messages checkbox writes its preference at once; no wait is needed.
        assertFalse(PreferencesConnector.getInstance().getMessageNotification());
        assertEquals(R.drawable.pipa_off, icon(messages));
    }

    /** The app's start with no network: splash, then main; taps the main menu item of that title. */
    private Intent tapMenu(String title) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash starts main only after its own background work, so the wait lasts until an
        // intent is recorded.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        View root = main.getWindow().getDecorView();
        TestSupport.idleUntil(() -> find(root, title) != null);
        View item = find(root, title);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Read from the application's shadow, where main's menu records the activity it starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The event's detail, as the list or my events open it, after the app's start. */
    private EventDetailActivity detail(int id) throws Exception {
        if (main == null) {
            tapMenu("Programme");
        }
        EventDetailActivity detail = open(EventDetailActivity.class, new Intent(app, EventDetailActivity.class).putExtra("KEY_ID", id));
        TestSupport.idleUntil(() -> text(detail.findViewById(R.id.eventdetail_nameTextView)).length() > 0
                && detail.findViewById(R.id.favoriteButton).isEnabled());
        return detail;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through creation to a resumed, visible state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void assertStarts(Activity from, Class<?> type, int id) {
        // Takes the next recorded intent, so each call checks a different start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("KEY_ID", 0));
    }

    /**
     * Taps a day's cell and waits for a dialog other than the one shown before, then returns the
     * text1 of each of its rows in order.
     */
    private List<String> dayDialog(ViewGroup calendar, int day) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        cell(calendar, day).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.add(text(rows.getAdapter().getView(i, null, rows).findViewById(android.R.id.text1)));
        }
        return texts;
    }

    /** The clickable cell of that day of the shown month. */
    private static View cell(ViewGroup calendar, int day) {
        for (int r = 0; r < calendar.getChildCount(); r++) {
            View row = calendar.getChildAt(r);
            // The instanceof check skips table children that are not rows with their own children.
            for (int c = 0; row instanceof ViewGroup && c < ((ViewGroup) row).getChildCount(); c++) {
                View cell = ((ViewGroup) row).getChildAt(c);
                // Matches the first cell that has a click listener and shows the day's number;
                // null if there is none.
                if (cell.hasOnClickListeners() && text(cell).equals(String.valueOf(day))) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** The loaded pages, each as "day: event, event|day: event", in the pager's child order. */
    private static List<String> pages(ViewPager pager) {
        List<String> pages = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ExpandableListAdapter adapter = ((ExpandableListView) pager.getChildAt(i)).getExpandableListAdapter();
            StringBuilder page = new StringBuilder();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                page.append(g > 0 ? "|" : "").append(adapter.getGroup(g)).append(":");
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    page.append(c > 0 ? "," : "").append(" ").append(((Event) adapter.getChild(g, c)).name);
                }
            }
            if (page.length() > 0) {
                pages.add(page.toString());
            }
        }
        return pages;
    }

    private String day(long fromNow) {
        // The full date of now plus the offset in seconds, in the default locale, the same form as
        // the list's day headings.
        return DateFormat.getDateInstance(DateFormat.FULL).format(at(now + fromNow).getTime());
    }

    private static Calendar at(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // Converts the stored seconds to the milliseconds that Calendar takes.
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    private List<Integer> favourites() {
        List<Integer> ids = new ArrayList<Integer>();
        // Opens the local database, reads the ids in ascending order, then closes the cursor and
        // the database so the app can open it again.
        Cursor c = DbConnector.openLocal().rawQuery("SELECT EventID FROM FAVORITES ORDER BY EventID", null);
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
        }
        c.close();
        DbConnector.closeLocal();
        return ids;
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ScheduledAlarm alarm() {
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Asserts exactly one alarm first, so the alarm returned is the only one.
        return alarms().peekNextScheduledAlarm();
    }

    /** The drawable that an image view shows, or a view has as background. */
    private static int icon(View view) {
        // Gives the resource id the drawable was inflated from: an ImageView's image, or any other
        // view's background.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Object what) {
        // A Class argument matches any view of that type; anything else matches a TextView with
        // equal text. The search is depth-first, parents before children, and returns null when
        // nothing matches.
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(text(view))) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
