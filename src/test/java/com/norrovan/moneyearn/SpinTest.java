/*
 * Tests the spin screens and the spin task list under Robolectric against the test server. open
 * builds any Spin1 subtype and waits for its balance to load. The tests then play a spin, close
 * its win dialog and follow the countdown until the credit shows in the balance. At the spin limit
 * a bonus is paid and a sixty-minute wait follows, and the task list opens only the spins the
 * server reports as on.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import app.core.helper.SessionManager;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// the lucky spin, the hard spin, spin 3 and the spin tasks
public class SpinTest extends AppTest {

    @After
    public void restoreData() {
        // A test sets spin_on1 to 0 in the server data, so it is put back to 1 after each test to
        // keep later tests from seeing the first spin turned off.
        server.data.setProperty("spin_on1", "1");
    }

    <T extends Spin1> T open(Class<T> type) throws Exception {
        T spin = Robolectric.buildActivity(type).setup().get();
        // Spin1 and its subtypes expose balanceText, which stays empty until the server answers.
        waitFor(() -> spin.balanceText.getText().length() > 0);
        return spin;
    }

    @Test
    public void luckySpinTurnsWinsAndCreditsTheSpin() throws Exception {
        SessionManager session = signIn();
        Spin1 spin = open(Spin1.class);
        assertEquals("0.00  ৳", spin.balanceText.getText().toString());
        spin.playButton.performClick();
        // Four seconds let the wheel stop and show the win dialog; the button then counts down,
        // reading Remaining 10 ten seconds later and Play Spin after 21 more.
        advance(4);
        Dialog win = dialogWith(R.id.doubleid);
        win.findViewById(R.id.doubleid).performClick();
        assertFalse(win.isShowing());
        advance(10);
        assertEquals("Remaining 10", spin.playButton.getText().toString());
        advance(11);
        assertEquals("Play Spin", spin.playButton.getText().toString());
        assertEquals(2, session.getSpinCount());
        waitFor(() -> spin.balanceText.getText().toString().equals("0.21  ৳"));
    }

    @Test
    public void luckySpinAtTheMaximumAlternatesTheBonusDialogsThenWaits() throws Exception {
        SessionManager session = signIn();
        // Storing a bonus of 0.40 and a count of ten makes the first play land on the bonus offer
        // with that amount.
        session.getEditor().putString("spin_bonus1", "0.40").commit();
        session.setSpinCount(10);
        Spin1 spin = open(Spin1.class);
        spin.playButton.performClick();
        advance(4);
        Dialog bonus = dialogWith(R.id.getbonus);
        assertEquals("Get 0.40৳ Bonus", ((Button) bonus.findViewById(R.id.getbonus)).getText().toString());
        // The flag is B while this bonus dialog is shown; a later play at the limit turns it back
        // to A, so successive bonus rounds alternate.
        assertEquals("B", session.getPreferences().getString("save_checking_spin", "A"));
        bonus.findViewById(R.id.getbonus).performClick();
        advance(61);
        assertEquals(0, session.getSpinCount());
        waitFor(() -> spin.balanceText.getText().toString().equals("0.40  ৳"));
        assertEquals("60 min", profile().getString("last_sp_clm1"));

        // Reopening during the wait shows the timer dialog and keeps the play button unclickable.
        Spin1 again = Robolectric.buildActivity(Spin1.class).setup().get();
        Dialog waiter = dialogWith(R.id.timer);
        assertEquals("60 min Left", ((TextView) waiter.findViewById(R.id.timer)).getText().toString());
        waiter.findViewById(R.id.closid).performClick();
        assertFalse(waiter.isShowing());
        assertFalse(again.playButton.isClickable());
        session.setSpinCount(10);
        again.playButton.performClick();
        advance(4);
        assertEquals("A", session.getPreferences().getString("save_checking_spin", "A"));
    }

    @Test
    public void luckySpinNetworkErrorsEndTheLoadingAndAreShown() throws Exception {
        signIn();
        Spin1 spin = open(Spin1.class);
        // The server stops after the first load, so the spin's credit request fails; a second
        // screen opened while it is down fails on its first load too.
        stopServer();
        spin.playButton.performClick();
        advance(4);
        dialogWith(R.id.doubleid).findViewById(R.id.doubleid).performClick();
        advance(21);
        waitForNetworkError(spin.progressDialog);

        waitForNetworkError(Robolectric.buildActivity(Spin1.class).setup().get().progressDialog);
    }

    @Test
    public void luckySpinRatesAndShares() throws Exception {
        signIn();
        Spin1 spin = open(Spin1.class);
        // rating and sharea are called directly as click handlers, with no view.
        spin.rating(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        spin.sharea(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(spin).getNextStartedActivity().getAction());
    }

    @Test
    public void spinThreePlaysCountsDownAndSendsItsResult() throws Exception {
        SessionManager session = signIn();
        // With spin_bonus3 set to 0.35, the balance is expected to reach 0.35 once the countdown
        // ends.
        session.getEditor().putString("spin_bonus3", "0.35").commit();
        Spin3 spin = open(Spin3.class);
        spin.playButton.performClick();
        dialogWith(R.id.doubleid).findViewById(R.id.doubleid).performClick();
        assertEquals("1/10", spin.spinCountText.getText().toString());
        assertFalse(spin.playButton.isClickable());
        advance(21);
        assertEquals("Play Spin", spin.playButton.getText().toString());
        waitFor(() -> spin.balanceText.getText().toString().equals("0.35  ৳"));
    }

    @Test
    public void spinTasksOpenTheSpinsThatAreOn() throws Exception {
        signIn();
        // Seven points posted beforehand must show in the task list, and turning spin_on1 off in
        // the server data makes the first spin refuse with an alert.
        post("addpoints", "email", email, "password", "secret1", "points", "7", "way", "math_quiz");
        server.data.setProperty("spin_on1", "0");
        Spin_Task tasks = Robolectric.buildActivity(Spin_Task.class).setup().get();
        waitFor(() -> tasks.pointsText.getText().toString().equals("7") && tasks.spin2);
        tasks.spin2(null);
        Intent hard = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Spin2.class.getName(), hard.getComponent().getClassName());
        // Spin2 is built from the intent the task list started, so it receives whatever extras
        // that intent carries.
        Spin2 spin2 = (Spin2) Robolectric.buildActivity(Spin2.class, hard).setup().get();
        waitFor(() -> spin2.balanceText.getText().toString().equals("0.00  ৳"));

        tasks.spin1(null);
        assertEquals("This offer not available at this Moment.", alertMessage());
    }

    @Test
    public void spinTasksWithoutAVpnShowTheCountryNotice() throws Exception {
        signIn();
        Spin_Task tasks = Robolectric.buildActivity(Spin_Task.class).setup().get();
        // Without a VPN the task list shows a country notice, and its OK button closes the screen.
        assertEquals(" This Offer Not Available on your Country .", alertMessage());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tasks.isFinishing());
    }
}
