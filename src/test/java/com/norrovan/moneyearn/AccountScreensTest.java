/*
 * Robolectric tests of Menu_Ac, Invite_Activity, Top_Quizer and Updrate_News against the
 * AppServer. Each test prepares accounts with signIn and post, builds the screen, and uses waitFor
 * until the asynchronous load lands in the views. It then reads texts directly or from
 * RecyclerView rows.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

// Menu, Invite, the leaderboard and the news
public class AccountScreensTest extends AppTest {

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A RecyclerView creates no holders before a layout pass, so without measure and layout
     * findViewHolderForAdapterPosition returns null. The 4000-pixel height lets several rows be
     * laid out.
     */
    static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    @Test
    public void menuShowsTheCountsAndOpensItsScreens() throws Exception {
        signIn();
        // Registering a second account with this user's refer code should make the menu's referral
        // count 1.
        String code = profile().getString("refer_code");
        post("register", "email", "friend" + accounts.incrementAndGet() + "@example.com", "password", "secret1",
                "fname", "Friend", "refer", code);
        post("addpoints", "email", email, "password", "secret1", "points", "40", "way", "watch_ads");
        Menu_Ac menu = Robolectric.buildActivity(Menu_Ac.class).setup().get();
        // Waits on the referral count because the menu loads asynchronously. The coin and dollar
        // texts are read right after, so they must be filled by the same time: 40 points still
        // shows 0.00 dollars.
        waitFor(() -> text(menu.findViewById(R.id.referid)).equals("1"));
        assertEquals("40", text(menu.findViewById(R.id.cointextid)));
        assertEquals("0.00", text(menu.findViewById(R.id.usdid)));
        menu.leader(null);
        // getNextStartedActivity consumes the intent, so the next assertion sees only the redeem
        // screen's launch.
        assertEquals(Top_Quizer.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.redeem(null);
        assertEquals(Withdrow.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteSharesTheUsersReferCode() throws Exception {
        signIn();
        String code = profile().getString("refer_code");
        Invite_Activity invite = Robolectric.buildActivity(Invite_Activity.class).setup().get();
        waitFor(() -> text(invite.findViewById(R.id.tv_refercode)).equals(code));
        invite.findViewById(R.id.btn_refernow).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must hold the code followed by a space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My Refer Code: " + code + " "));
    }

    @Test
    public void leaderboardRanksFromOneByPointsAndByReferrals() throws Exception {
        signIn();
        // 99999 points puts this account first in the points ranking. The second signIn then
        // creates and logs in another account before the leaderboard opens.
        post("addpoints", "email", email, "password", "secret1", "points", "99999", "way", "math_quiz");
        signIn();
        Top_Quizer top = Robolectric.buildActivity(Top_Quizer.class).setup().get();
        RecyclerView points = top.findViewById(R.id.recylerviewid22);
        waitFor(() -> points.getAdapter() != null);
        assertEquals("Rank: #1", row(points, 0, R.id.rankid));
        assertEquals("99999", row(points, 0, R.id.rankpointid));
        assertEquals("Rank: #2", row(points, 1, R.id.rankid));

        // Switching to the referral ranking shows its list and hides the points list.
        top.topjoin(null);
        RecyclerView joins = top.findViewById(R.id.recylerviewid33);
        waitFor(() -> joins.getAdapter() != null);
        assertEquals(View.VISIBLE, joins.getVisibility());
        assertEquals(View.GONE, points.getVisibility());
        assertEquals("Rank: #1", row(joins, 0, R.id.rankid));
        assertTrue(row(joins, 0, R.id.rankpointid).endsWith(" ৳"));
    }

    @Test
    public void leaderboardAndNewsEndTheirLoadingOnANetworkError() throws Exception {
        Top_Quizer top = Robolectric.buildActivity(Top_Quizer.class).setup().get();
        // The first load has to finish while the server is up. Only then is the server stopped, so
        // topjoin's request is the one that fails.
        waitFor(() -> !top.loadingDialog.isShowing());
        stopServer();
        top.topjoin(null);
        waitForNetworkError(top.loadingDialog);

        // The server stays stopped until the next test's setup, so freshly built screens fail on
        // their first load as well.
        waitForNetworkError(Robolectric.buildActivity(Top_Quizer.class).setup().get().loadingDialog);
        waitForNetworkError(Robolectric.buildActivity(Updrate_News.class).setup().get().loadingDialog);
    }

    @Test
    public void newsShowsTheBalanceAndCutsLongTitles() throws Exception {
        signIn();
        Updrate_News news = Robolectric.buildActivity(Updrate_News.class).setup().get();
        RecyclerView list = news.findViewById(R.id.recylerviewid22);
        // Waits for both the list and the balance, shown as " ৳ 0.00" for a new account.
        waitFor(() -> list.getAdapter() != null && text(news.findViewById(R.id.coinid)).equals(" ৳ 0.00"));
        assertEquals("Money Earn update: new spin rewards", row(list, 0, R.id.newstitleid));
        String cut = row(list, 1, R.id.newstitleid);
        // A length of 153 ending in "..." fits 150 kept characters plus the three dots.
        assertEquals(153, cut.length());
        assertTrue(cut.endsWith("..."));
    }
}
