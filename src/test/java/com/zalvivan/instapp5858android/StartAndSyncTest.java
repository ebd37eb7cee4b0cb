/*
 * Checks the app's start and content sync under Robolectric. start() runs the splash until it
 * hands over the main intent, opens main and waits for its menu, and keeps the splash in mSplash
 * for later assertions. What main shows is compared with data read directly from the bundled SQL
 * asset or from the downloaded database file, not with fixed labels. To have no network, Config
 * URLs are pointed at a port nothing listens on; a throwaway HttpServer, whose reply one test
 * changes between taps, covers empty and failing sync answers. The test that edits the server's
 * data undoes the edit in a finally block.
 */
package com.zalvivan.instapp5858android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;
import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bo.SyncResult;
import com.zalvivan.eventmanagersync.bc.SyncDataPreferences;
import com.zalvivan.eventmanagersync.bl.SyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (splash into main, offline and with the content server) and the content sync: splash,
 * main's sync button, banners and push sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSyncTest {

    /**
     * The splash of the most recent start(); set before main opens, so the splash's views can be
     * checked after main is up.
     */
    private SplashScreenActivity mSplash;

    /**
     * With no network main shows the bundled menu as list and as grid, with the design's
     * header and colours; Back asks, No stays, Yes closes.
     */
    @Test
    public void startsOfflineWithBundledMenuInListAndGridAndAsksBeforeLeaving() throws Exception {
        // unusedPort returns a port whose socket is already closed, so every request to it fails
        // to connect; sync, banner and push URLs all point there.
        String off = "http://127.0.0.1:" + unusedPort();
        Config.syncURL = off + "/sync";
        Config.bannerUrl = off + "/banners";
        Config.pushUrl = off + "/push";
        // Cleared so that no banner list left from an earlier test is shown.
        Config.banners = null;
        MainActivity main = start();
        // no banner has been shown: a tap on its place opens nothing
        main.findViewById(R.id.bannerImageView).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // "\\w+" as the type pattern matches Menu rows of every type, so this is the whole bundled
        // menu in file order.
        List<String> bundled = menuValues("src/main/assets/content.sql", "\\w+");
        assertEquals(bundled, menuTexts(main));
        assertTrue(header(main).contains("<b>Event Guide</b>"));

        SQLiteDatabase db = DbConnector.open();
        // Written straight into the app's database; only a newly opened main reads the change,
        // which is why main is opened again next.
        db.execSQL("UPDATE Design SET MenuStyle = 1, MainTextColor = '#FFC94A', HeaderText = 'Grid guide'");
        DbConnector.close();
        main = openMain(new Intent(main, MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridmenu_layout).getVisibility());
        assertEquals(bundled, menuTexts(main));
        // The colour '#FFC94A' is parsed as opaque ARGB, so the text colour is 0xFFFFC94A.
        assertEquals(0xFFFFC94A, menuItem(main, bundled.get(0)).getCurrentTextColor());
        assertTrue(header(main).contains("color:#FFC94A\">Grid guide"));
        // a grid item carries the item count and starts its screen
        ((View) menuItem(main, menuValues("src/main/assets/content.sql", "actor").get(0)).getParent()).performClick();
        Intent actors = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActorListActivity.class.getName(), actors.getComponent().getClassName());
        assertEquals(0, actors.getIntExtra("item_count_in_db", -1));

        // Back asks first: No dismisses the dialog and main stays, Yes finishes main.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_exit), shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * The splash downloads what is new with its progress, then main shows the downloaded
     * menu, header, background and icons; a second start downloads nothing.
     */
    @Test
    public void splashSyncsWithProgressThenMainShowsDownloadedContent() throws Exception {
        TestSupport.startServer();
        TestSupport.bumpServer(null);
        MainActivity main = start();
        // no subscription: after the sync the splash showed its notice before main
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && mSplash.getString(R.string.has_no_subscription)
                        .equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        // A visible progress area with progress above 0 and the text Config.syncFinish show that a
        // download happened.
        assertEquals(View.VISIBLE, mSplash.findViewById(R.id.splash_progressRelativeLayout).getVisibility());
        assertTrue(((ProgressBar) mSplash.findViewById(R.id.splashscreen_progressbar)).getProgress() > 0);
        assertEquals(Config.syncFinish.toString(),
                ((TextView) mSplash.findViewById(R.id.splashscreen_textview)).getText().toString());
        // The expected menu is read from the downloaded file, ordered by Position as main shows
        // it.
        assertEquals(downloaded("SELECT Value FROM Menu ORDER BY Position"), menuTexts(main));
        assertTrue(header(main).contains(downloaded("SELECT HeaderText FROM Design").get(0)));
        assertTrue(new File(PreferencesConnector.getInstance().getHomeBackgroundImageUrl()).exists());
        assertTrue(main.findViewById(R.id.backgroundLayout).getBackground() instanceof BitmapDrawable);
        assertTrue(((ImageView) ((ViewGroup) menuItem(main, menuTexts(main).get(0)).getParent()).getChildAt(0))
                .getDrawable() instanceof BitmapDrawable);

        // The file's modification time is the witness: a second start with nothing new keeps the
        // progress area hidden and does not rewrite the file.
        long modified = DbConnector.getDownloadedFile().lastModified();
        start();
        assertEquals(View.GONE, mSplash.findViewById(R.id.splash_progressRelativeLayout).getVisibility());
        assertEquals(modified, DbConnector.getDownloadedFile().lastModified());
    }

    /**
     * Main's sync button downloads a change into the menu and into an actor list
     * opened before; with nothing new it says up to date, with no server the connection error.
     */
    @Test
    public void syncButtonBringsNewContentIntoMenuAndOpenedActorList() throws Exception {
        TestSupport.startServer();
        TestSupport.bumpServer(null);
        MainActivity main = start();
        String actors = downloaded("SELECT Value FROM Menu WHERE Type = 'actor'").get(0);
        List<String> before = openActorList(main, actors);
        // A one-element array lets the handler read a reply the test changes later; an empty reply
        // sends length -1, which HttpServer treats as no body.
        String[] answer = { "" };
        // Port 0 lets the system choose a free port.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            // Appends " (new)" to every actor name and menu value on the server; the finally block
            // strips it again with replace.
            TestSupport.bumpServer("UPDATE ACTOR SET Name = Name || ' (new)';"
                    + "UPDATE Menu SET Value = Value || ' (new)';");
            main.findViewById(R.id.SyncButton).performClick();
            Dialog sync = ShadowDialog.getLatestDialog();
            ProgressBar bar = sync.findViewById(R.id.syncdialog_progressbar);
            assertTrue(sync.isShowing());
            // The progress is checked only after the new label appears, which shows that this sync
            // downloaded.
            TestSupport.idleUntil(() -> menuTexts(main).contains(actors + " (new)"));
            assertTrue(bar.getProgress() > 0);
            List<String> after = openActorList(main, actors + " (new)");
            assertEquals(before.size(), after.size());
            // Same count and order, each name with the suffix: "X" becomes "X (new)".
            for (int i = 0; i < after.size(); i++) {
                assertEquals(before.get(i) + " (new)", after.get(i));
            }

            // With nothing new, the dialog closes with its bar at 0 and the message says the app
            // is up to date.
            main.findViewById(R.id.SyncButton).performClick();
            Dialog again = ShadowDialog.getLatestDialog();
            TestSupport.idleUntil(() -> !again.isShowing());
            assertEquals(0, ((ProgressBar) again.findViewById(R.id.syncdialog_progressbar)).getProgress());
            assertEquals(main.getString(R.string.your_application_is_up_to_date),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // no server: the connection error, not "up to date"
            Config.syncURL = "http://127.0.0.1:" + unusedPort() + "/sync";
            // With no server, the error_connection title must be shown, not the up-to-date
            // message.
            main.findViewById(R.id.SyncButton).performClick();
            Dialog failed = ShadowDialog.getLatestDialog();
            TestSupport.idleUntil(() -> !failed.isShowing());
            assertEquals(main.getString(R.string.error_connection),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // a server that answers with nothing: the check ends and the button takes taps again
            Config.syncURL = "http://127.0.0.1:" + other.getAddress().getPort() + "/sync";
            // An empty reply must end the check and leave the button clickable for another tap.
            main.findViewById(R.id.SyncButton).performClick();
            Dialog empty = ShadowDialog.getLatestDialog();
            TestSupport.idleUntil(() -> !empty.isShowing());
            assertTrue(main.findViewById(R.id.SyncButton).isClickable());
            // a download that fails is told as such, not as "up to date"
            answer[0] = "{\"dbUrl\": \"" + TestSupport.SERVER + "/missing.db\", \"hasBanner\": "
                    + SyncDataPreferences.getInstance().getHasBanner() + ", \"hasSubscription\": "
                    + SyncDataPreferences.getInstance().getHasSubscription() + "}";
            // The reply copies the current banner and subscription flags, so only dbUrl differs,
            // and it names a file the server lacks.
            main.findViewById(R.id.SyncButton).performClick();
            Dialog failing = ShadowDialog.getLatestDialog();
            TestSupport.idleUntil(() -> !failing.isShowing());
            assertEquals(Config.syncFailed.toString(),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // stop(0) closes the extra server at once, without waiting for exchanges.
            other.stop(0);
            TestSupport.bumpServer("UPDATE ACTOR SET Name = replace(Name, ' (new)', '');"
                    + "UPDATE Menu SET Value = replace(Value, ' (new)', '');");
        }
    }

    /**
     * The server's banners show in turn on main; a tap opens the shown banner's link.
     * Native graphics, so that the downloaded banner is really decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannersShowInTurnAndTapOpensTheirLink() throws Exception {
        TestSupport.startServer();
        TestSupport.bumpServer(null);
        Config.banners = null;
        MainActivity main = start();
        ImageView banner = main.findViewById(R.id.bannerImageView);
        // The banner is downloaded and decoded after main opens; native graphics make the decoded
        // image a BitmapDrawable.
        TestSupport.idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
        banner.performClick();
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertTrue(first.getDataString().startsWith(TestSupport.SERVER + "/web/banner"));
        // A newly opened main shows the next banner, so its link must differ from the first.
        openMain(new Intent(main, MainActivity.class)).findViewById(R.id.bannerImageView).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(second.getDataString().startsWith(TestSupport.SERVER + "/web/banner"));
        assertNotEquals(first.getDataString(), second.getDataString());
    }

    /** Left and shown again while its sync check runs, the splash checks again and goes on to main. */
    @Test
    public void splashLeftDuringItsSyncCheckChecksAgainWhenBack() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        List<Runnable> queued = new ArrayList<Runnable>();
        // Collects the AsyncTask runnables instead of running them, so the check started on setup
        // and any started on resume both wait while the splash is paused and resumed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause().resume();
        // null restores the default executor; the collected runnables then run in the order
        // queued.
        ShadowPausedAsyncTask.overrideExecutor(null);
        queued.forEach(Runnable::run);
        Intent next = TestSupport.mainFromSplash(splash.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The splash signs up for push and sends the registration id to the push server. */
    @Test
    public void splashSignsUpForPushAndSendsTheRegistrationId() throws Exception {
        TestSupport.startServer();
        start();
        // After the first start the registration id is set; the second start must send it, so the
        // test waits until the push endpoint's reply contains it.
        String regId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
        assertFalse(regId.isEmpty());
        start();
        TestSupport.idleUntil(() -> read(TestSupport.SERVER + "/push").contains(regId));
    }

    /** A failed database download (missing file, no server) keeps the database and timestamp. */
    @Test
    public void failedDatabaseDownloadKeepsTheDatabaseTheAppHad() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        // Timestamp 5 is the first successful download; each later attempt with timestamp 9 fails
        // and must leave the file length, the timestamp "5" and the menu as they were.
        SyncResult ok = syncResult(TestSupport.SERVER + "/content.db", 5);
        assertTrue(new SyncTask().execute(ok).get(30, TimeUnit.SECONDS));
        File db = DbConnector.getDownloadedFile();
        long length = db.length();
        List<String> menu = downloaded("SELECT Value FROM Menu ORDER BY Position");
        for (String url : new String[] { TestSupport.SERVER + "/missing.db",
                "http://127.0.0.1:" + unusedPort() + "/content.db" }) {
            assertFalse(new SyncTask().execute(syncResult(url, 9)).get(30, TimeUnit.SECONDS));
            assertEquals(length, db.length());
            assertEquals("5", SyncDataPreferences.getInstance().getDbTimestamp());
            assertEquals(menu, downloaded("SELECT Value FROM Menu ORDER BY Position"));
        }
    }

    /**
     * Copies the current banner and subscription flags, so only the URL and the timestamp vary
     * between calls.
     */
    private static SyncResult syncResult(String dbUrl, long timestamp) {
        SyncResult result = new SyncResult();
        result.dbUrl = dbUrl;
        result.dbTimestamp = timestamp;
        result.hasBanner = SyncDataPreferences.getInstance().getHasBanner();
        result.hasSubscription = SyncDataPreferences.getInstance().getHasSubscription();
        return result;
    }

    /** The launcher as a user starts it: the splash runs until it opens main, which builds its menu. */
    private MainActivity start() throws Exception {
        TestSupport.mountStorage();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        mSplash = splash;
        Intent next = TestSupport.mainFromSplash(splash);
        // The splash must hand over to main, not to another screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return openMain(next);
    }

    private static MainActivity openMain(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Main fills its menu after setup, so it is returned only once labels are shown.
        TestSupport.idleUntil(() -> !menuTexts(main).isEmpty());
        return main;
    }

    /** Taps the actor menu item, opens the actor list it starts and returns the texts it lists. */
    private static List<String> openActorList(MainActivity main, String label) throws Exception {
        ((View) menuItem(main, label).getParent()).performClick();
        // The started activity is read from the application, which records starts from every
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(ActorListActivity.class, intent).setup().get()
                .findViewById(R.id.generalListview);
        // Waits for the adapter's rows before laying them out, so the returned list is not empty.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        return texts(list);
    }

    private static String header(MainActivity main) {
        // The header is the HTML last passed to loadDataWithBaseURL.
        return shadowOf((WebView) main.findViewById(R.id.headerWebView)).getLastLoadDataWithBaseURL().data;
    }

    /** The labels of the menu items that main shows, in order. */
    private static List<String> menuTexts(MainActivity main) {
        return texts(main.findViewById(R.id.screen_menu_linlay));
    }

    private static TextView menuItem(MainActivity main, String label) {
        // Returns the first shown item with exactly this label, or fails the test with
        // AssertionError.
        for (TextView view : shown(main.findViewById(R.id.screen_menu_linlay), new ArrayList<TextView>())) {
            if (view.getText().toString().equals(label)) {
                return view;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** The texts shown under the view, in order. */
    private static List<TextView> shown(View view, List<TextView> views) {
        // Depth-first in child order; keeps only shown, non-empty TextViews, and since isShown
        // also checks the ancestors, text inside a hidden layout is left out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), views);
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            views.add((TextView) view);
        }
        return views;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : shown(view, new ArrayList<TextView>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The values of an SQL file's Menu rows of that type (a pattern), in the file's order. */
    private static List<String> menuValues(String sqlFile, String type) throws Exception {
        // The type is placed into the pattern as given, so "actor" matches one type and "\\w+"
        // any; group 1 is the quoted value up to its closing quote.
        Matcher m = Pattern.compile("INSERT INTO Menu \\(ID, Type, Value, Position\\) VALUES \\(\\d+, '"
                + type + "', '([^']*)'")
                .matcher(new String(Files.readAllBytes(Paths.get(sqlFile)), "UTF-8"));
        List<String> values = new ArrayList<String>();
        while (m.find()) {
            values.add(m.group(1));
        }
        return values;
    }

    /** The first column of the query on the downloaded database file, as the server sent it. */
    private static List<String> downloaded(String sql) {
        // Opened read-only, so reading the downloaded file cannot change it; column 0 of each row
        // is read as a string.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbConnector.getDownloadedFile().getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<String>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        db.close();
        return values;
    }

    /**
     * The socket is closed on return, so nothing listens on the port afterwards.
     */
    private static int unusedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String read(String url) throws Exception {
        // "\\A" as delimiter makes the whole body one token; an empty body yields "".
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
