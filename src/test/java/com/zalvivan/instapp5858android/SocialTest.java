/*
 * Drives the app's social features end to end under Robolectric. Each test starts the splash and
 * main against the local server, then clicks share buttons or settings rows and follows the
 * sign-in pages that open. The shadow WebView loads nothing, so browse() fetches the page URL
 * itself, expects a 302 redirect and hands its Location header to the page's WebViewClient; that
 * hand-over is what completes a sign-in or post. result() then waits for the AlertDialog the app
 * shows under the service's title and returns its message. A share is therefore always followed by
 * its browse calls and then a result call, in that order.
 */
package com.zalvivan.instapp5858android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.zalvivan.eventmanager.supportlibrary.Config;

/**
 * Social networks from the app's start, with the networks' stand-in (stubs/server/social.py):
 * sign-in and sign-out in settings, sharing the app and an event, Foursquare venues and check-in.
 * WebView loads nothing here, so browse() plays the sign-in and post pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Registered with the shadow package manager before the Facebook row is clicked, so the
     * sign-in resolves to this component; the test then picks out the started-for-result intent by
     * this same component.
     */
    private static final ComponentName FACEBOOK_APP = new ComponentName("com.facebook.katana",
            "com.facebook.katana.ProxyAuth");

    @Test
    public void settingsSignInAndOut() throws Exception {
        // Settings is reached the way a user reaches it, through the main menu entry whose label
        // is Config.MENUStringSettings; the activity is then built from the intent that click
        // started.
        MainActivity main = startMain().get();
        tapText(main.findViewById(R.id.listmenu_layout), Config.MENUStringSettings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Before any sign-in the row shows the grey icon and the bare service name.
        assertRow(settings, R.id.settings_facebookimage, R.drawable.facebook_grey, R.id.facebookSettingsTextView, "Facebook");

        // Facebook through the Facebook app: its result comes back through onActivityResult
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(FACEBOOK_APP);
        settings.findViewById(R.id.settings_facebook).performClick();
        ShadowActivity.IntentForResult app;
        // Earlier started-for-result intents are skipped until one targets the Facebook app; if
        // the queue runs dry, getNextStartedActivityForResult returns null and the loop ends with
        // an exception instead of spinning.
        while (!FACEBOOK_APP.equals((app = shadowOf(settings).getNextStartedActivityForResult()).intent.getComponent())) {
        }
        // Feeds the app's onActivityResult with RESULT_OK and an access_token extra, as the
        // Facebook app would answer.
        shadowOf(settings).receiveResult(app.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-1"));
        // Twitter and Foursquare through their sign-in pages
        settings.findViewById(R.id.settings_twitter).performClick();
        browse("/twitter/oauth/authorize");
        settings.findViewById(R.id.settings_foursquare).performClick();
        browse("/foursquare/oauth2/authenticate");
        // Every signed-in row shows the user name "Sample User" followed by the app's logined
        // string.
        String in = "Sample User " + settings.getString(R.string.logined);
        assertRow(settings, R.id.settings_facebookimage, R.drawable.facebook, R.id.facebookSettingsTextView, in);
        assertRow(settings, R.id.settings_twitterimage, R.drawable.twitter, R.id.twitterSettingsTextView, in);
        assertRow(settings, R.id.settings_foursquareimage, R.drawable.foursquare, R.id.foursquareSettingsTextView, in);

        // A click on a row that is signed in signs it out, which turns its icon grey and its text
        // back to the service name; only Facebook and Twitter are checked this way.
        settings.findViewById(R.id.settings_facebook).performClick();
        assertRow(settings, R.id.settings_facebookimage, R.drawable.facebook_grey, R.id.facebookSettingsTextView, "Facebook");
        settings.findViewById(R.id.settings_twitter).performClick();
        assertRow(settings, R.id.settings_twitterimage, R.drawable.twitter_grey, R.id.twitterSettingsTextView, "Twitter");
    }

    @Test
    public void shareAppAndEvent() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // Share item 0 leads to Facebook: first its sign-in page, then the feed page, whose URL
        // must carry the app's name, caption, description, picture and link.
        share(main.get(), 0);
        browse("/facebook/dialog/oauth");
        String feed = browse("/facebook/dialog/feed");
        // Each value is Uri-encoded, so the description is the encoded "Check out this app: "
        // followed by Config.micrositeUrl.
        assertTrue(feed, feed.contains("&name=InstApp&caption=127.0.0.1&description="
                + Uri.encode("Check out this app: " + Config.micrositeUrl) + "&picture="
                + Uri.encode(Config.micrositeImage) + "&link=" + Uri.encode(Config.micrositeUrl)));
        assertEquals(Config.socialshare_success, result("Facebook"));

        // Main is paused before the event screen is built, so only one activity is resumed at a
        // time.
        main.pause();
        EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(main.get(), EventDetailActivity.class).putExtra("KEY_ID", 1)).setup().get();
        // Sharing an event before it has loaded would have nothing to post, so the test waits
        // until the share button is enabled and the event name is filled in.
        TestSupport.idleUntil(() -> event.findViewById(R.id.shareButton).isEnabled()
                && ((TextView) event.findViewById(R.id.eventdetail_nameTextView)).length() > 0);
        // Share item 1 leads to Twitter.
        share(event, 1);
        browse("/twitter/oauth/authorize");
        // the stand-in keeps every status: a run before this one on the same server posted it already
        String posted = result("Twitter");
        assertTrue(posted, Arrays.asList(Config.socialshare_success, Config.twitterDuplicateStatusError).contains(posted));
    }

    @Test
    public void foursquareVenuesAndCheckin() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // Share item 2 leads to Foursquare; after sign-in main starts the venue list, waited for
        // with peek so the intent stays queued for the getNextStartedActivity call below.
        share(main.get(), 2);
        browse("/foursquare/oauth2/authenticate");
        TestSupport.idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        main.pause();
        // no location: the list closes
        assertTrue(Robolectric.buildActivity(FoursquareVenueListActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get().isFinishing());

        // A GPS fix at latitude 47.5, longitude 19.05 is set before main resumes, so the second
        // share opens a venue list that has a location.
        moveTo(main.get(), 47.5);
        main.resume();
        share(main.get(), 2);
        main.pause();
        ActivityController<FoursquareVenueListActivity> venues = Robolectric.buildActivity(
                FoursquareVenueListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        ListView list = venues.get().findViewById(R.id.generalListview);
        // populateItems lays out the adapter's rows, which getChildAt needs; without it the list
        // has no child views to read.
        TestSupport.idleUntil(() -> list.getCount() == 3);
        shadowOf(list).populateItems();
        // Index 1 is the second of the three venues.
        View row = list.getChildAt(1);
        assertEquals("Town Hall", ((TextView) row.findViewById(R.id.venuelistitem_nameTextView)).getText().toString());
        assertEquals("Main Street 5", ((TextView) row.findViewById(R.id.venuelistitem_addressTextView)).getText().toString());
        assertEquals("234 m", ((TextView) row.findViewById(R.id.venuelistitem_distanceTextView)).getText().toString());
        // The venue image loads after the row is shown: its progress bar is hidden once the image
        // arrives, and only then is the drawable a bitmap.
        TestSupport.idleUntil(() -> row.findViewById(R.id.venuelistitem_progressBar).getVisibility() == View.GONE);
        assertTrue(((ImageView) row.findViewById(R.id.venuelistitem_imageImageView)).getDrawable() instanceof BitmapDrawable);
        // back on the list after the device moved: a new search
        moveTo(main.get(), 60);
        venues.pause().resume();
        TestSupport.idleUntil(() -> {
            shadowOf(list).populateItems();
            return list.getCount() == 3 && "229 m".equals(((TextView) list.getChildAt(1)
                    .findViewById(R.id.venuelistitem_distanceTextView)).getText().toString());
        });

        // The click on row 1 must start the check-in for that venue, whose id is "v2".
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(venues.get()).getNextStartedActivity();
        assertEquals("v2", intent.getStringExtra("VENUE_ID"));
        venues.pause();
        FoursquareCheckinActivity checkin = Robolectric.buildActivity(FoursquareCheckinActivity.class, intent).setup().get();
        assertEquals("Town Hall", ((TextView) checkin.findViewById(R.id.checkin_VenueTextView)).getText().toString());
        ((TextView) checkin.findViewById(R.id.checkin_shoutEditText)).setText("Great place");
        checkin.findViewById(R.id.foursquare_checkin_imgbtn).performClick();
        // After a successful post the check-in closes itself; the venue list, once resumed, then
        // closes as well, and main shows the Foursquare result.
        TestSupport.idleUntil(checkin::isFinishing);
        venues.resume();
        assertTrue(venues.get().isFinishing());
        main.resume();
        assertEquals(Config.socialshare_success, result("Foursquare"));
    }

    @Test
    public void cancelledSignInAndRepeatedStatus() throws Exception {
        ActivityController<MainActivity> main = startMain();
        String failed = main.get().getString(R.string.error_authdetail);
        share(main.get(), 1);
        // Back on the sign-in page's dialog cancels it, and the app reports error_authdetail under
        // the service's title.
        page("/twitter/oauth/authorize").onBackPressed();
        assertEquals(failed, result("Twitter"));
        share(main.get(), 2);
        page("/foursquare/oauth2/authenticate").onBackPressed();
        assertEquals(failed, result("Foursquare"));
        // A cancelled Foursquare sign-in must not go on to the venue list.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // The first status can be new or already posted by an earlier run, so both answers pass;
        // the same share sent again right after must be refused as a duplicate.
        share(main.get(), 1);
        browse("/twitter/oauth/authorize");
        String first = result("Twitter");
        assertTrue(first, Arrays.asList(Config.socialshare_success, Config.twitterDuplicateStatusError).contains(first));
        share(main.get(), 1);
        assertEquals(Config.twitterDuplicateStatusError, result("Twitter"));

        // settings: the Facebook app gives up
        main.pause();
        // Built without an intent, so nothing from main's menu is involved.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(FACEBOOK_APP);
        settings.findViewById(R.id.settings_facebook).performClick();
        // The cancel is delivered straight to onActivityResult with request code 32665,
        // RESULT_CANCELED and no data.
        settings.onActivityResult(32665, Activity.RESULT_CANCELED, null);
        assertEquals(failed, result("Facebook"));
        assertRow(settings, R.id.settings_facebookimage, R.drawable.facebook_grey, R.id.facebookSettingsTextView, "Facebook");
    }

    /**
     * Mounts storage and starts the server before the splash, which needs both, then opens main
     * from the intent the splash produced and waits until the list menu has been filled.
     */
    private static ActivityController<MainActivity> startMain() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.mainFromSplash(splash)).setup();
        TestSupport.idleUntil(() -> ((ViewGroup) main.get().findViewById(R.id.listmenu_layout)).getChildCount() > 0);
        return main;
    }

    /**
     * simulateLocation hands the fix to the shadow LocationManager; only the latitude varies
     * between calls.
     */
    private static void moveTo(Context context, double latitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(19.05);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Opens the share chooser and clicks a row of its list; in these tests 0 leads to Facebook, 1
     * to Twitter and 2 to Foursquare.
     */
    private static void share(Activity activity, int item) {
        activity.findViewById(R.id.shareButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Waits for the showing page whose URL has the path. */
    private static Dialog page(String path) throws Exception {
        // The latest dialog is looked up again on each check, because the page's dialog may not
        // exist yet; it must be showing, hold a WebView and have last loaded a URL containing the
        // path.
        TestSupport.idleUntil(() -> {
            WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
            return ShadowDialog.getLatestDialog().isShowing() && web != null
                    && shadowOf(web).getLastLoadedUrl().contains(path);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Plays the page: the stand-in answers with a redirect, which goes to the page's client. Returns its URL. */
    private static String browse(String path) throws Exception {
        WebView web = find(page(path).getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // Opened outside the WebView with redirects off, so the 302 and its Location header stay
        // readable.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        // The client must claim the redirect URL by returning true; that is the step that hands
        // the result to the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
        return url;
    }

    /** Waits for the result dialog with the title, closes it and returns its message. */
    private static String result(String title) throws Exception {
        // String.valueOf turns a missing title into the text "null", so an untitled dialog never
        // matches.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing it makes the next result call wait for a new dialog rather than this one.
        dialog.dismiss();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void assertRow(Activity settings, int image, int drawable, int text, String shown) throws Exception {
        TextView view = settings.findViewById(text);
        // Waits on the text first, since it changes after a sign-in completes; the icon is then
        // checked by the resource it was created from.
        TestSupport.idleUntil(() -> shown.equals(view.getText().toString()));
        assertEquals(drawable, shadowOf(settings.findViewById(image).getBackground()).getCreatedFromResId());
    }

    /**
     * Depth-first in child order; returns the first view of the type, the view itself included, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text is exactly the given one; the click goes to the
     * nearest view upward that has a click listener, since menu labels themselves often have none.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
