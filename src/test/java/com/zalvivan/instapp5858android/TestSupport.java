package com.zalvivan.instapp5858android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the tests share: the stand-in server of stubs/server (started once for the test run unless
 * one already answers on its port), storage as on a device, and waiting for the app's tasks.
 */
public final class TestSupport {

    /**
     * The port must stay 8765 to match startServer and answers.
     */
    public static final String SERVER = "http://127.0.0.1:8765";

    private static Process sServer;

    private TestSupport() {
    }

    /** Storage mounted, so downloads go under the app's own files, as on a device. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static synchronized void startServer() throws Exception {
        // Skips the launch when this JVM already started a server, or when another process already
        // serves the port.
        if (sServer != null || answers()) {
            return;
        }
        // The relative paths need the project root as working directory and an existing target
        // folder, and python3 must be on the PATH.
        sServer = new ProcessBuilder("python3", "stubs/server/server.py", "8765")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> sServer.destroy()));
        // Waits up to 100 × 100 ms = 10 s, then returns whether or not the server answers.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        // Only opening a connection is tested; nothing is sent.
        try (Socket socket = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Changes the server's content: runs the SQL on its database (may be null) and marks all as new. */
    public static void bumpServer(String sql) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/admin/bump").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // A null SQL sends an empty body.
            out.write(sql == null ? new byte[0] : sql.getBytes("UTF-8"));
        }
        // getResponseCode is what sends the request and waits for the answer.
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("bump answered " + c.getResponseCode());
        }
    }

    /**
     * Lets the splash run on until it starts main and returns that Intent. After a sync the app has
     * no subscription (the server's answer), so the splash first shows its notice: OK goes on.
     */
    public static Intent mainFromSplash(SplashScreenActivity splash) throws Exception {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            // Checked on every pass, because the notice may show only after a later idle.
            if (notice != null && notice.isShowing()) {
                notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // getNextStartedActivity removes the Intent it returns, so the result is kept here.
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Idles the main looper until the condition holds (tasks run on real background threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 1200 passes of 25 ms each give about 30 s before timing out.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }
}
