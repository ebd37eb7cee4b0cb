/*
 * Drives this app's content screens under Robolectric against the bundled database and a local
 * test server, reaching each screen the way a user would. Tests write rows with sql; open then
 * builds MainActivity, waits for its menu, clicks the labelled item, and next starts whatever
 * activity that click asked for. Asynchronous loads are awaited with TestSupport.idleUntil, and
 * web views are checked through their shadows' last loaded data or URL, since nothing is rendered.
 * The helpers hold no fields: state lives in the database, the storage and server set up before
 * each test, and Robolectric's record of started activities.
 */
package com.zalvivan.instapp5858android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.zalvivan.corelibrary.dialog.FullScreenImageViewDialog;
import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;

/**
 * The content screens, each opened from main's menu over the bundled database (plus rows put in
 * as a sync would leave them).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Runs before every test so each test finds storage mounted and the test server up; rows a
     * test writes with sql are not reverted in this method.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
    }

    @Test
    public void newsListAndDetail() throws Exception {
        // INSERT OR REPLACE keeps the test repeatable if news ids 1 or 2 already exist; only the
        // first item has an image URL, and it points at the test server.
        sql("INSERT OR REPLACE INTO NEWS VALUES (1, 'Gates open', '<p>At noon.</p>', '" + TestSupport.SERVER
                + "/img/n1.png', '', '', 1750000000)",
                "INSERT OR REPLACE INTO NEWS VALUES (2, 'Line-up complete', '<p>Ben closes.</p>', '', '', '', 1750086400)");
        Activity list = open("News");
        ListView lv = (ListView) list.findViewById(R.id.generalListview);
        // The list fills asynchronously, so the test waits for exactly two rows; populateItems
        // then lays them out as child views.
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).populateItems();
        // Child 1 holds the item titled Line-up complete, and its lead is the body with the
        // paragraph tags removed.
        View row = lv.getChildAt(1);
        assertEquals("Line-up complete", text(row, R.id.newslistitem_titleTextView));
        assertEquals("Ben closes.", text(row, R.id.newslistitem_leadTextView));
        // Waiting for a BitmapDrawable shows that the first item's image was fetched from the test
        // server and decoded.
        ImageView image = (ImageView) lv.getChildAt(0).findViewById(R.id.newslistitem_imageImageView);
        TestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);

        // Tapping that same second row must open NewsDetailActivity; next builds it from the
        // intent the list started.
        shadowOf(lv).performItemClick(1);
        Activity detail = next();
        assertTrue(detail instanceof NewsDetailActivity);
        TestSupport.idleUntil(() -> "Line-up complete".equals(text(detail, R.id.newsDetailTitle)));
        // The detail date must be formatted exactly like the row's publish text, whatever that
        // format is.
        assertEquals(text(row, R.id.newslistitem_publishTextView), text(detail, R.id.newsDetailDate));
        // The body reaches the web view as data, so the loaded HTML still contains the sentence.
        assertTrue(loaded(detail, R.id.newsDetailWebBrowser).contains("Ben closes."));
    }

    @Test
    public void infoRowsAndLinks() throws Exception {
        // With the phone number emptied, the phone row must be hidden.
        sql("UPDATE Info SET Phone = ''");
        Activity info = open("About");
        WebView about = (WebView) info.findViewById(R.id.infoscreen_aboutus_webview);
        // The about-us text loads asynchronously, so the test waits until the web view has been
        // given data.
        TestSupport.idleUntil(() -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
        assertTrue(loaded(info, R.id.infoscreen_aboutus_webview).contains("Your guide to the event"));
        // Simulates the page finishing, since the shadow web view renders nothing; the rows below
        // are checked after this call.
        shadowOf(about).getWebViewClient().onPageFinished(about, "about:blank");

        assertEquals(View.GONE, info.findViewById(R.id.infoscreen_phone_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.infoscreen_myspace_imgview).getVisibility());
        // Each tap starts an intent; next(info) reads it off this activity, and the email one
        // comes out as a mailto URI.
        info.findViewById(R.id.infoscreen_email_txtview).performClick();
        assertEquals("mailto:info@example.com", next(info).getDataString());
        info.findViewById(R.id.infoscreen_website_txtview).performClick();
        assertEquals(TestSupport.SERVER + "/web/home", next(info).getDataString());
        info.findViewById(R.id.infoscreen_facebook_imgview).performClick();
        Intent facebook = next(info);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(TestSupport.SERVER + "/web/facebook", facebook.getDataString());

        ImageView image = (ImageView) info.findViewById(R.id.infoscreen_image_imageview);
        // The image loads asynchronously, so each poll taps it again until a full-screen image
        // dialog is the latest dialog.
        TestSupport.idleUntil(() -> {
            image.performClick();
            return ShadowDialog.getLatestDialog() instanceof FullScreenImageViewDialog;
        });
    }

    @Test
    public void customPageContentOrUrl() throws Exception {
        // The bundled Getting there page has inline content: it is loaded as data and its image
        // area is shown.
        Activity content = open("Getting there");
        assertEquals("Getting there", text(content, R.id.pageText));
        TestSupport.idleUntil(() -> shadowOf((WebView) content.findViewById(R.id.custommenu_content_webview))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(loaded(content, R.id.custommenu_content_webview).contains("Trams 2 and 49"));
        assertEquals(View.VISIBLE, content.findViewById(R.id.custommenuscreen_image_layout).getVisibility());

        // A custom menu row whose content row holds only a URL, with its other two columns empty.
        sql("INSERT OR REPLACE INTO Menu VALUES (16, 'custom', 'Camping', 16)",
                "INSERT OR REPLACE INTO CustomMenuContent VALUES (16, '" + TestSupport.SERVER + "/web/camping', '', '')");
        Activity page = open("Camping");
        assertEquals("Camping", text(page, R.id.pageText));
        ViewGroup holder = (ViewGroup) page.findViewById(R.id.custommenu_webview_layout);
        // The URL is loaded into the holder's first child, a web view separate from
        // content_webview, which receives no data.
        WebView web = (WebView) holder.getChildAt(0);
        TestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(TestSupport.SERVER + "/web/camping", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf((WebView) page.findViewById(R.id.custommenu_content_webview)).getLastLoadDataWithBaseURL());
        // When the page comes from a URL, the image area is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.custommenuscreen_image_layout).getVisibility());
        // Finishing the page must reveal the holder and leave no dialog showing.
        shadowOf(web).getWebViewClient().onPageFinished(web, TestSupport.SERVER + "/web/camping");
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // closed before its content has loaded: no dialog opens on the closed page
        List<Runnable> queued = new ArrayList<Runnable>();
        // AsyncTask work is queued instead of run, so the activity can be torn down before its
        // content load starts.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Intent again = new Intent(RuntimeEnvironment.getApplication(), CustomActivity.class)
                .putExtra("menu_id", 16).putExtra("menu_name", "Camping");
        // Created, paused, stopped and destroyed while the load is still waiting in the queue.
        Robolectric.buildActivity(CustomActivity.class, again).setup().pause().stop().destroy();
        // Running the queued work and idling the main looper lets the load finish after destroy;
        // the latest dialog must still not be showing.
        queued.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void securityTextAndDocuments() throws Exception {
        // Two documents, so both the row count and the second row's name can be checked.
        sql("INSERT OR REPLACE INTO SECURITYDOCUMENTS VALUES (1, 'House rules', 'a')",
                "INSERT OR REPLACE INTO SECURITYDOCUMENTS VALUES (2, 'Evacuation plan', 'b')");
        Activity security = open("Safety");
        ListView lv = (ListView) security.findViewById(R.id.securityscreen_Listview);
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 2);
        // The security text is checked in the data given to its web view.
        assertTrue(loaded(security, R.id.securityscreen_webview).contains("call 112"));
        shadowOf(lv).populateItems();
        assertEquals("Evacuation plan", text(lv.getChildAt(1), R.id.securitylistitem_nameTextView));
    }

    @Test
    public void socialSitesInWebView() throws Exception {
        Activity social = open("Social");
        ViewGroup holder = (ViewGroup) social.findViewById(R.id.screen_social_webview_layout);
        // The screen adds one web view to the holder once it has read the site URLs, and the first
        // URL it shows is the first button's site.
        TestSupport.idleUntil(() -> holder.getChildCount() == 1);
        WebView web = (WebView) holder.getChildAt(0);
        assertEquals(TestSupport.SERVER + "/web/facebook", shadowOf(web).getLastLoadedUrl());
        // Each button reloads that same web view with its site's path on the test server; the
        // first button's URL loads again when it is tapped last.
        social.findViewById(R.id.screen_social_twitter_btn).performClick();
        assertEquals(TestSupport.SERVER + "/web/twitter", shadowOf(web).getLastLoadedUrl());
        social.findViewById(R.id.screen_social_myspace_btn).performClick();
        assertEquals(TestSupport.SERVER + "/web/myspace", shadowOf(web).getLastLoadedUrl());
        social.findViewById(R.id.screen_social_facebook_btn).performClick();
        assertEquals(TestSupport.SERVER + "/web/facebook", shadowOf(web).getLastLoadedUrl());

        // no site has a URL: the page loads nothing and its buttons do nothing
        sql("DELETE FROM Socials");
        Activity empty = open("Social");
        // Waiting for the latest dialog to close means the screen has finished reading the empty
        // table before the buttons are tried.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int button : new int[] { R.id.screen_social_facebook_btn, R.id.screen_social_twitter_btn,
                R.id.screen_social_myspace_btn }) {
            empty.findViewById(button).performClick();
        }
        // Zero children shows that no web view was created at all, not just that none loaded a
        // page.
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.screen_social_webview_layout)).getChildCount());
    }

    @Test
    public void searchListsGroupsAndOpensDetail() throws Exception {
        // Search is reached from main's header search button rather than from a menu item.
        searchRows();
        Activity main = main();
        main.findViewById(R.id.searchButton).performClick();
        Activity search = next();
        EditText edit = (EditText) search.findViewById(R.id.screen_search_edittext);
        ListView lv = (ListView) search.findViewById(R.id.screen_search_listview);
        // Typing letter by letter makes the search react to each change, as a user would trigger
        // it.
        for (char c : "riv".toCharArray()) {
            edit.append(String.valueOf(c));
        }
        // Nine rows: one header plus a heading and one match for each of the four types; Night
        // Shift has no riv and is left out.
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 9);
        assertEquals(List.of("Programme", "River Concert", "Artists", "Anna River", "Venues", "Riverside",
                "Sponsors", "River Bank"), rows(lv));
        // Position 4 is Anna River: header at 0, Programme 1, River Concert 2, Artists 3.
        shadowOf(lv).performItemClick(4);
        Activity actor = next();
        TestSupport.idleUntil(() -> "Anna River".equals(text(actor, R.id.actordetail_nameTextView)));
    }

    @Test
    public void searchRules() throws Exception {
        searchRows();
        Activity search = open(SearchActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.screen_search_edittext);
        ListView lv = (ListView) search.findViewById(R.id.screen_search_listview);
        View noResult = search.findViewById(R.id.searchheader_TextView);

        // case does not matter; each type opens its own detail with the item's id
        edit.setText("RIVERS");
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals(List.of("Venues", "Riverside"), rows(lv));
        // Ordered as the headings appear, so details[i] is the target for the i-th group.
        Class<?>[] details = { EventDetailActivity.class, ActorDetailActivity.class,
                LocationDetailActivity.class, SponsorDetailActivity.class };
        edit.setText("rIv");
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 9);
        // the header row above the results opens nothing
        shadowOf(lv).performItemClick(0);
        assertNull(shadowOf(search).getNextStartedActivity());
        // For group i the heading sits at 1 + 2i and its one item at 2 + 2i; for i = 1 that is
        // heading 3 and Anna River at 4.
        for (int i = 0; i < 4; i++) {
            shadowOf(lv).performItemClick(1 + 2 * i);
            assertNull(shadowOf(search).getNextStartedActivity());
            shadowOf(lv).performItemClick(2 + 2 * i);
            Intent detail = shadowOf(search).getNextStartedActivity();
            assertEquals(details[i].getName(), detail.getComponent().getClassName());
            // The actor was inserted with id 2 and every other type with id 7.
            assertEquals(i == 1 ? 2 : 7, detail.getIntExtra("KEY_ID", 0));
        }
        // no match: "no result"; back under three letters: an empty list without it
        edit.setText("xyz");
        TestSupport.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        // Only the header row remains, now showing the no-result text.
        assertEquals(1, lv.getAdapter().getCount());
        // A fresh full result comes first so that the drop to two letters below clears a filled
        // list.
        edit.setText("rive");
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 9);
        edit.setText("ri");
        // Checked at once without waiting: under three letters the list is just its header and the
        // no-result text is hidden.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(View.GONE, noResult.getVisibility());
    }

    @Test
    public void feedbackSendsMail() throws Exception {
        Activity feedback = open("Feedback");
        assertEquals("Feedback", text(feedback, R.id.pageText));
        ((EditText) feedback.findViewById(R.id.screen_feedback_name_edittext)).setText("Eve");
        ((EditText) feedback.findViewById(R.id.screen_feedback_mail_edittext)).setText("eve@example.com");
        ((RatingBar) feedback.findViewById(R.id.screen_feedback_ratingbar)).setRating(4);
        ((EditText) feedback.findViewById(R.id.screen_feedback_feedback_edittext)).setText("Great");
        // Sending must start a SENDTO mail intent with one line per field and show the
        // confirmation toast.
        feedback.findViewById(R.id.screen_feedback_send_btn).performClick();
        Intent mail = next(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        // The rating, set as the float 4, must appear as 4 rather than 4.0 in the body.
        assertEquals("Name: Eve\nE-mail: eve@example.com\nRating: 4\nComment: Great",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(feedback.getString(R.string.feedback_send_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPhotoVideoScreens() throws Exception {
        // Each pair is a menu label and the class it must open; each screen's page title must
        // equal that label.
        String[][] screens = { { "Music", MusicListActivity.class.getName() },
                { "Photos", PhotoListActivity.class.getName() }, { "Videos", VideoListActivity.class.getName() } };
        for (String[] screen : screens) {
            Activity a = open(screen[0]);
            assertEquals(screen[1], a.getClass().getName());
            assertEquals(screen[0], text(a, R.id.pageText));
        }
    }

    @Test
    public void headerHomeAndSearch() throws Exception {
        Activity news = open("News");
        // The header's home and search buttons each start an activity, and next builds it so the
        // assertions look at the started screen.
        news.findViewById(R.id.homeButton).performClick();
        assertTrue(next() instanceof MainActivity);
        news.findViewById(R.id.searchButton).performClick();
        Activity search = next();
        assertTrue(search instanceof SearchActivity);
        // The search key on a content screen opens search too.
        news.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        assertTrue(next() instanceof SearchActivity);
        // On the search screen itself the search button is hidden and the search key starts
        // nothing.
        assertEquals(View.GONE, search.findViewById(R.id.searchButton).getVisibility());
        search.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        search.findViewById(R.id.homeButton).performClick();
        assertTrue(next() instanceof MainActivity);
    }

    /** Rows of each searchable type: ids 7 (2 for the actor), and names with "riv" in two cases. */
    private static void searchRows() {
        // Only the named columns are given; Night Shift, id 8, is the one event that must never
        // match riv.
        sql("INSERT OR REPLACE INTO EVENT (ID, Name, StartDate, EndDate) VALUES (7, 'River Concert', 1750000000, 1750003600)",
                "INSERT OR REPLACE INTO EVENT (ID, Name, StartDate, EndDate) VALUES (8, 'Night Shift', 1750000000, 1750003600)",
                "INSERT OR REPLACE INTO ACTOR (ID, Name) VALUES (2, 'Anna River')",
                "INSERT OR REPLACE INTO Location (ID, Name) VALUES (7, 'Riverside')",
                "INSERT OR REPLACE INTO SPONSORS (ID, Name) VALUES (7, 'River Bank')");
    }

    /**
     * Opens the app's database through DbConnector, runs each statement in order, then closes it.
     */
    private static void sql(String... statements) {
        SQLiteDatabase db = DbConnector.open();
        for (String s : statements) {
            db.execSQL(s);
        }
        DbConnector.close();
    }

    /**
     * Builds and sets up MainActivity, then waits until some TextView reads Settings, which the
     * tests take as the sign that the menu is ready.
     */
    private static Activity main() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), "Settings") != null);
        return main;
    }

    /** Taps the menu item on main and starts the screen it asks for. */
    private static Activity open(String menu) throws Exception {
        // find returns the label's TextView; the loop climbs through parents until one has a click
        // listener, the menu item wrapping that label. If the label is not on screen, find returns
        // null and this line throws.
        View item = find(main().getWindow().getDecorView(), menu);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        return next();
    }

    /**
     * Builds main first, as the string variant does, then starts the given screen directly with an
     * explicit intent instead of through a menu.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        main();
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Starts the activity the app asked for last. */
    private static Activity next() throws Exception {
        // Takes one recorded start off the application's queue; when there is none it returns null
        // and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is looked up from the intent's component, so only explicit intents into this
        // app can be started here.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Returns the start recorded on this activity without building its target, which suits mail
     * and link intents that name no class of this app.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals the
     * string exactly; returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes an activity or a row view; any other object fails the cast, and an id that is not
     * found gives a NullPointerException.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, and throws a NullPointerException if
     * nothing has been loaded yet.
     */
    private static String loaded(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** The texts of the list's rows after its header, headings and items alike. */
    private static List<String> rows(ListView lv) {
        List<String> texts = new ArrayList<String>();
        shadowOf(lv).populateItems();
        for (int i = 1; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // A row counts as a heading when its divider layout is visible; its text then comes
            // from the divider text view, otherwise from the item text view.
            boolean heading = row.findViewById(R.id.listitem_search_divider_linlay).getVisibility() == View.VISIBLE;
            texts.add(text(row, heading ? R.id.listitem_textview_divider : R.id.listitem_textview_search));
        }
        return texts;
    }
}
