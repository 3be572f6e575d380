/*
 * Tests the withdrawal screen under Robolectric against the test server. open waits for the
 * balance to load, each payment handler opens a request form, and request fills in the account and
 * amount and sends it. Tests cover a paid request lowering the balance, empty fields, an amount
 * over the balance, and a network failure, which shows an alert whose button closes the screen.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawTest extends AppTest {

    Withdrow open() throws Exception {
        Withdrow withdraw = Robolectric.buildActivity(Withdrow.class).setup().get();
        // The balance text is empty until the server answers, so the tests act only after it
        // loads.
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.usdid)).getText().length() > 0);
        return withdraw;
    }

    Dialog request(String account, String amount) throws Exception {
        // Waiting for the send button finds the form opened by whichever payment handler was just
        // called.
        Dialog form = dialogWith(R.id.paymentrequestsent);
        ((EditText) form.findViewById(R.id.paymentnumberid2)).setText(account);
        ((EditText) form.findViewById(R.id.howmuchid)).setText(amount);
        form.findViewById(R.id.paymentrequestsent).performClick();
        return form;
    }

    @Test
    public void requestLowersTheBalanceAndThanks() throws Exception {
        signIn();
        // Five points posted first give a balance of 5.00, and a request for 2 leaves 3.00 in the
        // profile.
        post("spinpoints", "email", email, "password", "secret1", "points", "5", "way", "spinplay");
        Withdrow withdraw = open();
        assertEquals("5.00", ((TextView) withdraw.findViewById(R.id.usdid)).getText().toString());
        withdraw.bakash(null);
        request("01700000000", "2");
        assertTrue(alertMessage().startsWith("Thanks"));
        assertEquals(" Thanks... !", shadowOf(alert()).getTitle().toString());
        assertEquals("3.00", profile().getString("bdt"));
    }

    @Test
    public void eachMethodOpensItsFormAndEmptyFieldsAreRefused() throws Exception {
        signIn();
        Withdrow withdraw = open();
        withdraw.paypal(null);
        // An empty account is refused first; once the account is filled, the empty amount is
        // refused next.
        Dialog form = request("", "1");
        assertEquals("Paypal Email ", ((EditText) form.findViewById(R.id.paymentnumberid2)).getHint().toString());
        assertEquals(" Entry your Account Number", ((EditText) form.findViewById(R.id.paymentnumberid2)).getError().toString());
        form = request("me@example.com", "");
        assertEquals(" How Much ?", ((EditText) form.findViewById(R.id.howmuchid)).getError().toString());
        form.findViewById(R.id.closid).performClick();

        // Each handler sets its own hint and image on the same form layout.
        withdraw.pubgus(null);
        form = dialogWith(R.id.paymentnumberid2);
        assertEquals("Pubg ID ", ((EditText) form.findViewById(R.id.paymentnumberid2)).getHint().toString());
        assertEquals(R.drawable.pubg, shadowOf(((ImageView) form.findViewById(R.id.imageid)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        signIn();
        Withdrow withdraw = open();
        withdraw.bitcoinid(null);
        // 50 is more than this account holds, so the server refuses and the alert's button only
        // dismisses it.
        request("me@example.com", "50");
        assertTrue(alertMessage().startsWith("Not enough balance"));
        assertEquals(" Sorry... !", shadowOf(alert()).getTitle().toString());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!alert().isShowing());
    }

    @Test
    public void networkErrorClosesTheScreen() throws Exception {
        signIn();
        Withdrow withdraw = open();
        stopServer();
        withdraw.freefiar(null);
        request("12345", "1");
        alertMessage();
        assertEquals(" Oops... !", shadowOf(alert()).getTitle().toString());
        assertFalse(withdraw.progressDialog.isShowing());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Unlike a refused request, a network failure closes the screen once the alert is
        // acknowledged.
        assertTrue(withdraw.isFinishing());

        waitForNetworkError(Robolectric.buildActivity(Withdrow.class).setup().get().progressDialog);
    }
}
