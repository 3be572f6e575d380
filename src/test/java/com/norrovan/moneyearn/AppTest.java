/*
 * Base class for the app's Robolectric tests. Before each test it makes sure an AppServer runs on
 * port 8087, fixes the device's ANDROID_ID and drops the shared Volley queue so the test gets a
 * fresh one. post sends form requests straight to the server for setup, and signIn registers a new
 * account and marks it logged in on the device. waitFor and the dialog helpers repeatedly run the
 * main looper until the app's asynchronous results appear.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;
import app.network.queue.RequestQueues;
import appserver.AppServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// starts the server stand-in on the port that pom.xml gives the app, and waits on the main looper
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by the tests: startServer replaces it only when it is absent or was stopped.
     */
    public static AppServer server;
    public static boolean stopped;
    public static final AtomicInteger accounts = new AtomicInteger();
    /**
     * Email of this test's latest signIn. It is null until signIn runs.
     */
    public String email;

    @Before
    public void startServer() {
        if (server == null || stopped) {
            server = AppServer.start(8087);
            stopped = false;
        }
        // A fixed ANDROID_ID gives the app the same device id in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Stopping and dropping the queue keeps requests from the previous test out of this one.
        // The next RequestQueues.getRequestQueue call then builds a new queue.
        if (RequestQueues.queue != null) {
            RequestQueues.queue.stop();
            RequestQueues.queue = null;
        }
    }

    // the stand-in stops until the next test starts it: each request meets a network error
    public static void stopServer() {
        server.stop();
        // The flag makes the next setup start a new server on the same port.
        stopped = true;
    }

    // the screen's loading dialog goes and the network error is shown
    public static void waitForNetworkError(ProgressDialog loading) throws InterruptedException {
        // String.valueOf copes with no toast at all. A Volley NoConnectionError's text starts with
        // its class name.
        waitFor(() -> !loading.isShowing()
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("com.android.volley.NoConnectionError"));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds: run the looper, check, then sleep 10 ms, about ten seconds in all.
        // The sleeps let Volley's background threads deliver their results.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // The last toast is included because the app reports network errors through toasts.
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    // posts form fields to the stand-in, as the app does
    public static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields alternate name and value, and only values are encoded:
        // ("email","a@b","password","x y") gives "email=a%40b&password=x+y". An odd count throws
        // on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // AppConfig.server must end with "/" for the path to join correctly.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.server + path).openConnection();
        // Enabling output makes HttpURLConnection send the form as a POST body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request. Statuses of 400 and above throw IOException, and
        // the body must be a JSON object.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    // a new account on the stand-in, logged in on this device
    public SessionManager signIn() throws Exception {
        // Each call registers a new account with password "secret1" and no referrer.
        email = "user" + accounts.incrementAndGet() + "@example.com";
        post("register", "email", email, "password", "secret1", "fname", "Tester", "refer", "none");
        // Written to the app's own preferences, so screens built afterwards treat this account as
        // logged in.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveEmail(email);
        session.savePassword("secret1");
        session.setLoggedIn(true);
        return session;
    }

    public JSONObject profile() throws Exception {
        return post("profile", "email", email, "password", "secret1");
    }

    /**
     * Checked exceptions become AssertionError so the method can sit inside a waitFor lambda.
     */
    public boolean profileSays(String key, String value) {
        try {
            return profile().getString(key).equals(value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Robolectric's clock standing in for the countdowns
    public static void advance(int seconds) {
        // Advances Robolectric's clock and runs the main-looper tasks that fall due in that span,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the newest showing dialog that holds the view
    public static Dialog dialogWith(int id) throws InterruptedException {
        // A one-element array lets the lambda store its result. The loop keeps overwriting, so the
        // last matching entry in getShownDialogs wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    // the message of the latest alert once it is showing
    public static String alertMessage() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so loading dialogs are excluded explicitly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static AlertDialog alert() {
        // Does not wait and throws ClassCastException if the latest dialog is not an AlertDialog.
        // It is called after alertMessage.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
