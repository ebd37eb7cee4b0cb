/*
 * Robolectric tests for the actor, location and sponsor screens, each reached from main's menu:
 * the list, a tap on a row, the detail, and the intents its contact rows send. seed empties the
 * content tables and inserts each test's rows, and setUp clears the static caches so no list holds
 * rows from an earlier test. tapMenu reads a menu title from the Menu table, builds MainActivity
 * directly, taps the matching item and returns the intent it starts. Each test builds the activity
 * from the intent it receives, waits with TestSupport.idleUntil for the background load, then
 * checks the views and the intents that taps record.
 */
package com.zalvivan.instapp5858android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivan.corelibrary.dialog.FullScreenImageViewDialog;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanagercomponent.actor.bc.CacheActor;
import com.zalvivan.eventmanagercomponent.location.bc.CacheLocation;
import com.zalvivan.eventmanagercomponent.sponsor.bc.CacheSponsor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Actors, locations and sponsors, each opened from main's menu: list, tap, detail and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Ben Miller is linked to both events and anna Kovacs only to Club Mix, which begins a day
     * after Jazz Night. The list below shows the lowercase "anna" before "Ben", an order that
     * plain code-point comparison would reverse.
     */
    private static final String[] ACTORS = {
        "INSERT INTO ACTOR VALUES (1, 'Ben Miller', '<p>DJ</p>', 'http://127.0.0.1:8765/img/actor2.png', 'Night Shift', 'DJ', 'ben@example.com', '+441234', 'http://127.0.0.1:8765/web/ben')",
        "INSERT INTO ACTOR VALUES (2, 'anna Kovacs', '<p>Singer</p>', 'http://127.0.0.1:8765/img/actor1.png', 'Quartet', 'Singer', 'anna@example.com', '+3612345', 'http://127.0.0.1:8765/web/anna')",
        "INSERT INTO EVENT (ID, Name, StartDate, EndDate) VALUES (1, 'Jazz Night', 2000000000, 2000003600)",
        "INSERT INTO EVENT (ID, Name, StartDate, EndDate) VALUES (2, 'Club Mix', 2000086400, 2000090000)",
        "INSERT INTO EVENT_ACTOR VALUES (1, 1)", "INSERT INTO EVENT_ACTOR VALUES (2, 1)",
        "INSERT INTO EVENT_ACTOR VALUES (2, 2)" };

    /**
     * Main Stage has a city, country, zip code and map image and hosts both events; Club Tent has
     * an empty map URL, a NULL last column and no events, hence the counts (2) and (0).
     */
    private static final String[] LOCATIONS = {
        "INSERT INTO City VALUES (1, 'Budapest')", "INSERT INTO Country VALUES (1, 'Hungary')",
        "INSERT INTO ZipCode VALUES (1, 1051)",
        "INSERT INTO Location VALUES (1, 'Main Stage', 'http://127.0.0.1:8765/img/location1.png', 'Vigado ter 1', 'http://127.0.0.1:8765/img/map1.png', '<p>River</p>', 'http://127.0.0.1:8765/web/main', 1, 1, 1)",
        "INSERT INTO Location VALUES (2, 'Club Tent', 'http://127.0.0.1:8765/img/location2.png', 'Fo ter 5', '', '<p>Tent</p>', 'http://127.0.0.1:8765/web/tent', 1, 1, NULL)",
        "INSERT INTO EVENT (ID, Name, StartDate, EndDate) VALUES (1, 'Jazz Night', 2000000000, 2000003600)",
        "INSERT INTO EVENT (ID, Name, StartDate, EndDate) VALUES (2, 'Club Mix', 2000086400, 2000090000)",
        "INSERT INTO event_location VALUES (1, 1)", "INSERT INTO event_location VALUES (2, 1)" };

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        // the lists cache their rows for the process: start each test from its own database
        CacheActor.actors = null;
        CacheLocation.locations = null;
        CacheSponsor.sponsors = null;
    }

    @Test
    public void actorsListDetailInfoAndEvents() throws Exception {
        seed(ACTORS);
        Intent toList = tapMenu("actor");
        assertEquals(ActorListActivity.class.getName(), toList.getComponent().getClassName());
        ActorListActivity list = Robolectric.buildActivity(ActorListActivity.class, toList).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.generalListview);
        // The list is filled in the background; the wait lasts until both actors are in the
        // adapter.
        TestSupport.idleUntil(() -> listView.getAdapter().getCount() == 2);
        assertEquals("anna Kovacs", rowText(listView, 0, R.id.actorlistitem_nameTextView));
        assertEquals("Ben Miller", rowText(listView, 1, R.id.actorlistitem_nameTextView));

        // Position 1 is Ben Miller, whose id 1 the detail's intent must carry.
        listView.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(1, toDetail.getIntExtra("KEY_ID", 0));
        ActorDetailActivity detail = Robolectric.buildActivity(ActorDetailActivity.class, toDetail).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.actordetail_viewpager);
        // The events page is created by the pager, so the wait lasts until that ListView exists
        // and holds Ben's two events.
        TestSupport.idleUntil(() -> eventList(pager) != null && eventList(pager).getAdapter().getCount() == 2);
        assertEquals("Ben Miller", text(detail, R.id.actordetail_nameTextView));
        assertEquals("Night Shift", text(detail, R.id.actordetail_organization));
        assertEquals("DJ", text(detail, R.id.actordetail_position));
        // The swipe buttons are shown because Ben has events, giving two pages.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.screen_actordetail_button_swipe_layout).getVisibility());
        assertEquals(title("event"), text(detail, R.id.actordetail_event_button));
        // the info page shows first, so only the events button takes taps
        assertFalse(detail.findViewById(R.id.actordetail_info_button).isClickable());
        WebView details = (WebView) detail.findViewById(R.id.actordetail_viewpager).findViewById(R.id.actordetail_detailWebView);
        // The description is loaded into the web view as data, so the check reads the last data
        // that was passed in.
        assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("DJ"));
        // the photo enlarges once it has been downloaded
        View photo = detail.findViewById(R.id.actordetail_image_imageview);
        // Each try taps the photo again, because the tap enlarges it only after the download has
        // finished.
        TestSupport.idleUntil(() -> {
            photo.performClick();
            return ShadowDialog.getLatestDialog() instanceof FullScreenImageViewDialog;
        });

        // info page: call, mail, web
        View info = pager.getChildAt(0);
        assertIntent(detail, info, R.id.actordetail_phone_txtview, Intent.ACTION_DIAL, "tel:+441234");
        assertIntent(detail, info, R.id.actordetail_sendmail_txtview, Intent.ACTION_SENDTO, "mailto:ben@example.com");
        assertIntent(detail, info, R.id.actordetail_websiteURL, Intent.ACTION_VIEW, "http://127.0.0.1:8765/web/ben");

        // events page: a tap opens the event detail
        detail.findViewById(R.id.actordetail_event_button).performClick();
        // The events button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        ListView events = eventList(pager);
        // Row 1 is Club Mix, which starts after Jazz Night.
        assertEquals("Club Mix", rowText(events, 1, R.id.eventlistitem_nameTextView));
        events.performItemClick(null, 1, 1);
        Intent toEvent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), toEvent.getComponent().getClassName());
        assertEquals(2, toEvent.getIntExtra("KEY_ID", 0));
    }

    /** One actor or one location in the database: the menu's list goes straight on to its detail. */
    @Test
    public void singleActorAndLocationOpenTheirDetailAtOnce() throws Exception {
        // One actor and one location with only id and name; the list screens finish themselves and
        // start the detail of their single row.
        seed("INSERT INTO ACTOR (ID, Name) VALUES (7, 'Solo Act')",
                "INSERT INTO Location (ID, Name) VALUES (9, 'Only Hall')");
        Intent toList = tapMenu("actor");
        ActorListActivity actors = Robolectric.buildActivity(ActorListActivity.class, toList).setup().get();
        assertTrue(actors.isFinishing());
        Intent toDetail = shadowOf(actors).getNextStartedActivity();
        ActorDetailActivity actor = Robolectric.buildActivity(ActorDetailActivity.class, toDetail).setup().get();
        TestSupport.idleUntil(() -> "Solo Act".equals(text(actor, R.id.actordetail_nameTextView)));

        // tapMenu builds a new MainActivity each time.
        toList = tapMenu("location");
        LocationListActivity locations = Robolectric.buildActivity(LocationListActivity.class, toList).setup().get();
        assertTrue(locations.isFinishing());
        toDetail = shadowOf(locations).getNextStartedActivity();
        LocationDetailActivity location = Robolectric.buildActivity(LocationDetailActivity.class, toDetail).setup().get();
        TestSupport.idleUntil(() -> "Only Hall".equals(text(location, R.id.locationdetail_nameTextView)));

        // the one actor and location gone before their detail opens: it still closes its loading dialog
        seed();
        // Both details are built from the location's intent and its id; with the tables now empty,
        // neither screen finds a row for it.
        for (Class<? extends Activity> detail : Arrays.asList(ActorDetailActivity.class, LocationDetailActivity.class)) {
            Robolectric.buildActivity(detail, toDetail).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Each loop's loading dialog is the latest shown just after setup; the wait lasts
            // until it is dismissed.
            TestSupport.idleUntil(() -> !loading.isShowing());
        }
    }

    @Test
    public void locationsListDetailAddressAndMap() throws Exception {
        seed(LOCATIONS);
        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class, tapMenu("location")).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.generalListview);
        TestSupport.idleUntil(() -> listView.getAdapter().getCount() == 2);
        // The number in parentheses counts the location's events from event_location.
        assertEquals("Main Stage (2)", rowText(listView, 0, R.id.locationlistitem_nameTextView));
        assertEquals("Club Tent (0)", rowText(listView, 1, R.id.locationlistitem_nameTextView));
        // the list's reads have closed the shared database again
        SQLiteDatabase db = DbConnector.open();
        DbConnector.close();
        // The handle is closed after one more open and close only if the list's reads have
        // released theirs.
        assertFalse(db.isOpen());

        listView.performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        LocationDetailActivity detail = Robolectric.buildActivity(LocationDetailActivity.class, toDetail).setup().get();
        TestSupport.idleUntil(() -> "Main Stage".equals(text(detail, R.id.locationdetail_nameTextView)));
        View root = detail.getWindow().getDecorView();
        // The geo query is built from country, zip code, city and street, in that order.
        assertIntent(detail, root, R.id.locationdetail_address, Intent.ACTION_VIEW,
                "geo:0,0?q=Hungary, 1051, Budapest, Vigado ter 1");
        assertIntent(detail, root, R.id.locationdetail_weburl, Intent.ACTION_VIEW, "http://127.0.0.1:8765/web/main");
        detail.findViewById(R.id.locationdetail_custommapurl).performClick();
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), toMap.getComponent().getClassName());
        // The custom map opens the image viewer with the map's URL as the MAP_URL extra.
        assertEquals("http://127.0.0.1:8765/img/map1.png", toMap.getStringExtra("MAP_URL"));
        // Building the viewer with that intent checks that it starts from it.
        Robolectric.buildActivity(ImageViewerActivity.class, toMap).setup();
    }

    @Test
    public void sponsorsListDetailMailCallWeb() throws Exception {
        // City Radio has no image, website, email or phone; the list shows it before River Bank.
        seed("INSERT INTO SPONSORS VALUES (1, 'River Bank', '<p>Main partner</p>', 'http://127.0.0.1:8765/img/sponsor1.png', 'http://127.0.0.1:8765/web/bank', 'hello@bank.example.com', '+3613334444')",
                "INSERT INTO SPONSORS VALUES (2, 'City Radio', '<p>Live</p>', '', '', '', '')");
        SponsorListActivity list = Robolectric.buildActivity(SponsorListActivity.class, tapMenu("sponsor")).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.generalListview);
        TestSupport.idleUntil(() -> listView.getAdapter().getCount() == 2);
        assertEquals("City Radio", rowText(listView, 0, R.id.sponsorlistitem_nameTextView));
        assertEquals("River Bank", rowText(listView, 1, R.id.sponsorlistitem_nameTextView));

        listView.performItemClick(null, 1, 1);
        SponsorDetailActivity detail = Robolectric.buildActivity(SponsorDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> "River Bank".equals(text(detail, R.id.sponsordetail_nameTextView)));
        View root = detail.getWindow().getDecorView();
        assertIntent(detail, root, R.id.sponsordetail_sendmail_txtview, Intent.ACTION_SENDTO, "mailto:hello@bank.example.com");
        assertIntent(detail, root, R.id.sponsordetail_phone_txtview, Intent.ACTION_DIAL, "tel:+3613334444");
        assertIntent(detail, root, R.id.sponsordetail_detailURL, Intent.ACTION_VIEW, "http://127.0.0.1:8765/web/bank");
    }

    /** An actor, location and sponsor with no image, phone, website (nor events, map) show the app icon and hide those rows. */
    @Test
    public void itemsWithoutImagePhoneOrWebsiteHideThoseRows() throws Exception {
        // Every optional column is an empty string, and all three rows share id 3, so one intent
        // serves every detail.
        seed("INSERT INTO ACTOR (ID, Name, Image, Phone, Url, Email) VALUES (3, 'Clara', '', '', '', '')",
                "INSERT INTO Location (ID, Name, Image, Website, CustomMapUrl) VALUES (3, 'Garden', '', '', '')",
                "INSERT INTO SPONSORS (ID, Name, Image, Website, Email, Phone) VALUES (3, 'Lemonade', '', '', '', '')");
        // The intent names no component, only KEY_ID; buildActivity supplies the activity class.
        Intent i = new Intent().putExtra("KEY_ID", 3);
        ActorDetailActivity actor = Robolectric.buildActivity(ActorDetailActivity.class, i).setup().get();
        // The layout without swipe buttons appears once the detail has found that the actor has no
        // events.
        TestSupport.idleUntil(() -> actor.findViewById(R.id.screen_actordetail_button_no_swipe_layout).getVisibility() == View.VISIBLE);
        assertEquals("Clara", text(actor, R.id.actordetail_nameTextView));
        assertAppIcon(actor, R.id.actordetail_image_imageview);
        ViewPager pager = (ViewPager) actor.findViewById(R.id.actordetail_viewpager);
        // With no events the pager holds the info page alone.
        assertEquals(1, pager.getAdapter().getCount());
        View info = pager.getChildAt(0);
        for (int id : new int[] {R.id.actordetail_phone_layout, R.id.actordetail_website_layout, R.id.actordetail_email_layout}) {
            assertEquals(View.GONE, info.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, actor.findViewById(R.id.actordetail_organization).getVisibility());

        LocationDetailActivity location = Robolectric.buildActivity(LocationDetailActivity.class, i).setup().get();
        TestSupport.idleUntil(() -> "Garden".equals(text(location, R.id.locationdetail_nameTextView)));
        assertAppIcon(location, R.id.locationdetail_image_imageview);
        for (int id : new int[] {R.id.locationdetail_websiteLayout, R.id.locationdetail_custommapurl, R.id.locationdetail_naviLayout}) {
            assertEquals(View.GONE, location.findViewById(id).getVisibility());
        }

        SponsorDetailActivity sponsor = Robolectric.buildActivity(SponsorDetailActivity.class, i).setup().get();
        TestSupport.idleUntil(() -> "Lemonade".equals(text(sponsor, R.id.sponsordetail_nameTextView)));
        assertAppIcon(sponsor, R.id.sponsordetail_image_imageview);
        for (int id : new int[] {R.id.sponsordetail_phone_layout, R.id.sponsordetail_website_layout, R.id.sponsordetail_email_layout}) {
            assertEquals(View.GONE, sponsor.findViewById(id).getVisibility());
        }
    }

    /** Puts the rows in the content database in place of any actors, locations, sponsors and events. */
    private static void seed(String... sql) {
        SQLiteDatabase db = DbConnector.open();
        for (String table : new String[] {"ACTOR", "EVENT", "EVENT_ACTOR", "event_location", "Location", "SPONSORS"}) {
            db.delete(table, null, null);
        }
        for (String s : sql) {
            db.execSQL(s);
        }
        DbConnector.close();
    }

    /** The menu item's title in the content database. */
    private static String title(String type) {
        // The first row whose Type matches gives the title; the cursor and the shared database are
        // closed before returning.
        Cursor c = DbConnector.open().rawQuery("SELECT Value FROM Menu WHERE Type = ?", new String[] {type});
        c.moveToFirst();
        String title = c.getString(0);
        c.close();
        DbConnector.close();
        return title;
    }

    /** Starts main, waits for its menu and taps the item of that type; returns the screen it starts. */
    private static Intent tapMenu(String type) throws Exception {
        String title = title(type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        TestSupport.idleUntil(() -> find(root, title) != null);
        View item = find(root, title);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Depth-first search, parents before children, for a TextView with exactly this text; null if
     * none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The events page's ListView, or null while the pager has not created it.
     */
    private static ListView eventList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                return (ListView) pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds the row's view afresh with no view to reuse, so it reflects the adapter's current
        // data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and checks the Intent it hands on. */
    private static void assertIntent(Activity activity, View root, int id, String action, String data) {
        root.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private static void assertAppIcon(Activity activity, int id) {
        ImageView image = (ImageView) activity.findViewById(id);
        // Config.APP_ICON is compared with the resource id the image's drawable was inflated from.
        assertEquals(Config.APP_ICON, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
