/*
 * Tests the splash screen under Robolectric against the test server. Depending on the server's
 * version and maintenance values, the splash either moves on to login or home, asks for an update,
 * or shows a maintenance notice. The @After method puts both values back so that later tests see
 * the normal path.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.core.helper.SessionManager;

import d.l.o1;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

    @After
    public void restoreData() {
        server.data.setProperty("maintan", "0");
        server.data.setProperty("version", "1");
    }

    String nextScreen(Splash splash) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-slot array keeps the
        // intent from the call that found it; a lambda can only capture an effectively final
        // local.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void showsLogoAndProgressBar() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imageicon).getVisibility());
        assertNotNull(splash.progressBar);
        assertEquals("moneyearn-push", o1.appId);
        assertEquals("000000000000", o1.googleProjectNumber);
    }

    @Test
    public void goesToLoginOrHomeAndKeepsTheNotice() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login_Activity.class.getName(), nextScreen(splash));
        SessionManager session = new SessionManager(splash);
        // The splash saves the links and the bonus amount from the server in the session; the
        // location is filled in later, so the test waits for it.
        assertEquals("http://127.0.0.1/telegram", session.getTelegramLink());
        assertEquals("http://127.0.0.1/how-to-work", session.getYoutubeLink());
        assertEquals("0.21", session.bonusAmount());
        waitFor(() -> session.getLocation().equals("United States"));

        // With the session marked as logged in, a new splash goes to home instead of login.
        session.setLoggedIn(true);
        assertEquals(Home_Activity.class.getName(), nextScreen(Robolectric.buildActivity(Splash.class).setup().get()));
    }

    @Test
    public void otherVersionAsksForTheUpdate() throws Exception {
        server.data.setProperty("version", "3");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(" New Version Available Updrate your apps.", alertMessage());
        // The positive button opens the download link; on a second splash the negative button
        // skips the update and carries on to login.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/download/moneyearn.apk", link.getDataString());

        splash = Robolectric.buildActivity(Splash.class).setup().get();
        alertMessage();
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void maintenanceShowsItsDialogAndOkCloses() throws Exception {
        server.data.setProperty("maintan", "1");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(" we are Maintenance our apps .Please try again after some time ..", alertMessage());
        // OK on the maintenance notice closes the splash.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }
}
