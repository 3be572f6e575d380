/*
 * Tests the ad-watching screen and the video screen under Robolectric against the test server. A
 * watched ad runs a countdown, then credits points and raises the watch count, but only when the
 * credit succeeds. At ten watches the bonus handler pays once and starts a sixty-minute wait. The
 * video screen loads the link saved in the session and pays after a five-minute countdown that
 * stops with its screen.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import app.core.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// watching ads and the video reward
public class RewardTest extends AppTest {

    Watch_activity watch() throws Exception {
        Watch_activity watch = Robolectric.buildActivity(Watch_activity.class).setup().get();
        // The USD text is filled from a server reply, so waiting on it keeps the tests from
        // clicking before the first load is done.
        waitFor(() -> watch.usdText.getText().length() > 0);
        return watch;
    }

    @Test
    public void watchingAnAdCreditsPointsAndCounts() throws Exception {
        SessionManager session = signIn();
        Watch_activity watch = watch();
        watch.findViewById(R.id.watchads).performClick();
        // Three seconds in, the ad timer reads 2; three more seconds end the watch and credit it.
        advance(3);
        assertEquals("2", ((TextView) watch.findViewById(R.id.wtimer)).getText().toString());
        advance(3);
        assertEquals(1, session.getWatchCount());
        assertEquals("1/10", watch.watchCountText.getText().toString());
        waitFor(() -> watch.coinText.getText().toString().equals("5"));
    }

    @Test
    public void anAdWhosePointsFailDoesNotCountAndErrorsAreShown() throws Exception {
        SessionManager session = signIn();
        Watch_activity watch = watch();
        stopServer();
        watch.findViewById(R.id.watchads).performClick();
        advance(6);
        waitFor(() -> session.getWatchCount() == 0 && watch.watchCountText.getText().toString().equals("0/10"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));

        // A second screen opened while the server is still down must close its loading dialog and
        // show the error.
        waitForNetworkError(Robolectric.buildActivity(Watch_activity.class).setup().get().loadingDialog);
    }

    @Test
    public void bonusOnlyWhenAllAreWatchedThenWaits() throws Exception {
        SessionManager session = signIn();
        Watch_activity watch = watch();
        // Below ten watches the bonus is refused with a toast; after addWatchCount(10) it is paid
        // and the count is reset.
        watch.install(null);
        assertEquals(" Watch All ads got this offer ! ", ShadowToast.getTextOfLatestToast());
        session.addWatchCount(10);
        watch.install(null);
        assertEquals(0, session.getWatchCount());
        Dialog waiter = dialogWith(R.id.timer);
        assertEquals("60 min Left", ((TextView) waiter.findViewById(R.id.timer)).getText().toString());
        waiter.findViewById(R.id.closid).performClick();
        assertFalse(waiter.isShowing());
        advance(11);
        waitFor(() -> watch.usdText.getText().toString().equals("0.50"));
    }

    @Test
    public void videoShowsTheSavedLinkAndRewardsAfterFiveMinutes() throws Exception {
        SessionManager session = signIn();
        session.setHowWork("http://127.0.0.1/video");
        Youtubevideo video = Robolectric.buildActivity(Youtubevideo.class).setup().get();
        assertEquals("http://127.0.0.1/video", shadowOf(video.webView).getLastLoadedUrl());
        waitFor(() -> ((TextView) video.findViewById(R.id.coinid)).getText().toString().equals(" ৳ 0.00"));
        // After 100 seconds the timer must be between 191 and 200, so it counts seconds down from
        // about 300; 201 more seconds make 301 in all and end it.
        advance(100);
        int left = Integer.parseInt(video.timerText.getText().toString());
        assertTrue(left > 190 && left <= 200);
        advance(201);
        assertEquals("00", video.timerText.getText().toString());
        waitFor(() -> profileSays("bdt", "0.01"));
    }

    @Test
    public void videoCountdownEndsWithItsScreenAndAFailedRewardIsShown() throws Exception {
        signIn();
        ActivityController<Youtubevideo> closed = Robolectric.buildActivity(Youtubevideo.class).setup();
        Youtubevideo video = Robolectric.buildActivity(Youtubevideo.class).setup().get();
        waitFor(() -> ((TextView) video.findViewById(R.id.coinid)).getText().length() > 0);
        // The first screen is destroyed before time moves on, and its timer must not reach 00,
        // which shows the countdown ends with its screen; meanwhile the live screen's reward
        // request fails against the stopped server.
        closed.pause().stop().destroy();
        stopServer();
        advance(301);
        assertNotEquals("00", closed.get().timerText.getText().toString());
        waitForNetworkError(video.progressDialog);
    }
}
