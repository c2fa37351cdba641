/*
 * Each test gets a fresh BackendServer, started on the port from the https.proxyPort property and
 * stopped afterwards, plus helpers to build screens, type into and read views, read toasts and
 * strings, and call the server directly. The screens receive answers only as the main looper is
 * idled, so waitFor and nextScreen step the looper until a condition holds. signIn combines call
 * with SessionPrefs to reach a logged-in state without driving the login screen.
 */
package com.elrato.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.handlers.common.storage.SessionPrefs;
import backend.BackendServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in for each test and drives the app's screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * JUnit makes a new instance for each test, so no server state carries over from one test to
     * the next.
     */
    protected final BackendServer server = new BackendServer();
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.start(Integer.getInteger("https.proxyPort"));
    }

    @After
    public void stopServer() {
        // This runs after failed tests too, so the port is free again for the next test's start.
        server.stop();
    }

    /** Runs the main looper, letting requests come back, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds returns without
        // running the looper.
        boolean met = condition.getAsBoolean();
        // At most 500 rounds. Each round parks the thread for 10 ms of real time, so other threads
        // can answer, then advances the looper by 10 ms to run due and delayed tasks. That is
        // roughly 5 s of waiting before failing.
        for (int i = 0; i < 500 && !met; i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    /** Waits for the activity to start its next screen and returns that intent. */
    protected static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive nextScreen calls see
        // successive starts. The one-element array lets the lambda hand the intent out.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through create, start and resume, so its views are laid out and
        // its first requests are sent.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether a shown view under the parent reads the text. */
    protected static boolean shows(View parent, String text) {
        // A hidden view ends its whole branch, so text under an invisible parent never counts.
        if (parent.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (parent instanceof TextView && text.contentEquals(((TextView) parent).getText())) {
            return true;
        }
        // For a view that is not a ViewGroup the loop runs zero times.
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            if (shows(((ViewGroup) parent).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String toast() {
        // Returns null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return context.getString(id);
    }

    /** Calls the backend as the app does (a POST when given parameters, else a GET) and returns its answer. */
    protected static JSONObject call(String path, String... params) throws Exception {
        // Names are appended as they are and values are URL-encoded as UTF-8. For example,
        // ("email", "a b") gives "email=a+b". An odd number of params would index past the end.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection =
                (HttpURLConnection) new URL("https://203.0.113.10/ads/api/" + path).openConnection();
        // Asks for the connection to be closed after the answer instead of kept for reuse.
        connection.setRequestProperty("Connection", "close");
        // setDoOutput makes the connection send a POST with the body. Without params it stays a
        // GET, so paths like "profile?user_id=1" carry their own query.
        if (params.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status, so a failing call fails the test instead of
        // returning a JSON error.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Makes an account on the server and signs it in as the app stores a user; returns its id. */
    protected String signIn(String email, int points) throws Exception {
        JSONObject user = call("register", "email", email, "password", "secret",
                "first_name", "Ana", "last_name", "Lee", "invitation_code", "").getJSONObject("data");
        // These are the five fields the app keeps for a user, each copied from the server's
        // answer.
        for (String key : new String[] {"id", "first_name", "last_name", "email", "invitation_code"}) {
            SessionPrefs.INSTANCE.save(context, key, user.getString(key));
        }
        if (points > 0) {
            // Points are granted by setting the server's reward for a long watch to the wanted
            // amount, recording one watch, then restoring the previous reward. signIn(email, 120)
            // credits 120, and later watches earn the usual amounts.
            Integer usual = server.points.put("long", points);
            call("watch", "user_id", user.getString("id"), "ads_type", "long");
            server.points.put("long", usual);
        }
        return user.getString("id");
    }
}
