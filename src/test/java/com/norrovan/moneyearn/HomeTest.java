/*
 * Robolectric tests of Home_Activity against the AppServer. They cover the profile and balance
 * display, converting points, network failures, a blocked account, the VPN notice for Bangladesh,
 * navigation to the other screens, and the back and rating dialogs. Most tests sign in a fresh
 * account, build the screen and wait until the profile fills the email view before asserting.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.helper.SessionManager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Mrec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    Home_Activity open() throws Exception {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // A filled email view marks the profile response as applied.
        waitFor(() -> ((TextView) home.findViewById(R.id.emailid)).getText().length() > 0);
        return home;
    }

    String text(Home_Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    String started(Home_Activity home) {
        // Consumes the next started intent, so successive calls see successive launches.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheProfileAndConvertsPoints() throws Exception {
        signIn();
        post("addpoints", "email", email, "password", "secret1", "points", "1200", "way", "math_quiz");
        Home_Activity home = open();
        assertEquals("Tester", text(home, R.id.nameid));
        assertEquals(email, text(home, R.id.emailid));
        assertEquals("1200", text(home, R.id.cointextid));
        assertEquals("0.00", text(home, R.id.usdid));
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals(email, ((TextView) nav.getHeaderView(0).findViewById(R.id.emailtextid)).getText().toString());
        RelativeLayout main = home.findViewById(R.id.mainLayout);
        // The last child of the main layout must be the Mrec banner.
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof Mrec);

        home.findViewById(R.id.coinid).performClick();
        alertMessage();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the conversion turns the 1200 points into 1.20 dollars and resets the points
        // to 0.
        waitFor(() -> text(home, R.id.cointextid).equals("0"));
        assertEquals("1.20", text(home, R.id.usdid));
        // After the conversion reloads the screen, exactly one banner remains.
        int banners = 0;
        for (int i = 0; i < main.getChildCount(); i++) {
            banners += main.getChildAt(i) instanceof Mrec ? 1 : 0;
        }
        assertEquals(1, banners);
    }

    @Test
    public void networkErrorsEndTheLoadingAndAreShown() throws Exception {
        signIn();
        post("addpoints", "email", email, "password", "secret1", "points", "1000", "way", "math_quiz");
        Home_Activity home = open();
        // The server stops after the profile has loaded, so it is the conversion request that
        // fails.
        stopServer();
        home.findViewById(R.id.coinid).performClick();
        alertMessage();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForNetworkError(home.progressDialog);

        waitForNetworkError(Robolectric.buildActivity(Home_Activity.class).setup().get().progressDialog);
    }

    @Test
    public void fewerThan1000PointsAreNotConverted() throws Exception {
        signIn();
        Home_Activity home = open();
        home.findViewById(R.id.coinid).performClick();
        // A fresh account has too few points, so a toast appears instead of a confirmation alert.
        // The text is compared exactly as the app writes it.
        assertEquals("You Need At last 1000 Point For Convert", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlockedAccountSeesTheBlockedDialogAndHomeCloses() throws Exception {
        signIn();
        // The server reads a comma-separated list, and the user is put after another address. The
        // finally block clears it so later tests sharing the server are not blocked.
        server.data.setProperty("blocked_emails", "other@example.com, " + email);
        try {
            Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
            assertEquals(" Sorry ! Your Account Has been Blocked ?", alertMessage());
            alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Confirming the blocked alert finishes the home screen.
            assertTrue(home.isFinishing());
        } finally {
            server.data.setProperty("blocked_emails", "");
        }
    }

    @Test
    public void bangladeshGetsTheVpnNotice() throws Exception {
        SessionManager session = signIn();
        // The location is stored before the screen is built, so the notice appears on creation.
        session.setLocation("Bangladesh");
        Robolectric.buildActivity(Home_Activity.class).setup();
        assertTrue(alertMessage().startsWith("Please use VPN"));
    }

    @Test
    public void buttonsAndDrawerOpenTheirScreens() throws Exception {
        signIn();
        Home_Activity home = open();
        home.aboutus(null);
        About about = (About) Robolectric.buildActivity(About.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The About screen's first content child must show "Money Earn".
        assertEquals("Money Earn", ((TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        home.luckyspin(null);
        assertEquals(Spin1.class.getName(), started(home));
        home.hardspin(null);
        assertEquals(Spin2.class.getName(), started(home));
        home.mathquiz(null);
        assertEquals(Math_Quiz.class.getName(), started(home));
        home.watchads(null);
        assertEquals(Watch_activity.class.getName(), started(home));
        home.paymentcl(null);
        assertEquals(Withdrow.class.getName(), started(home));
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.refderid));
        assertEquals(Invite_Activity.class.getName(), started(home));
        // items and screens are paired by index, drawer entry to expected screen.
        int[] items = {R.id.menuid, R.id.spintaskid, R.id.additionid, R.id.newsid, R.id.videoid};
        Class<?>[] screens = {Menu_Ac.class, Spin_Task.class, Addition_Math.class, Updrate_News.class, Youtubevideo.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), started(home));
        }
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.howtoworkid));
        // No link was saved in this test, so "How to work" opens the SessionManager default
        // address.
        assertEquals("https://www.youtube.com/", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksToExitAndRateUsOpensTheRatingDialog() throws Exception {
        signIn();
        Home_Activity home = open();
        home.onBackPressed();
        assertEquals(" Do you want to you Exit ?", alertMessage());
        // Declining to exit shows the rating dialog. The second back press is then confirmed and
        // the screen finishes.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        home.onBackPressed();
        alertMessage();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}
