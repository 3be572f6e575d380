/*
 * Drives the sign-up screen under Robolectric. fill enters all five inputs and presses register,
 * refer completes the referral dialog that a valid form opens, and error reads a field's error
 * text or null. Tests check each field rule in turn, the terms checkbox, the empty referral code,
 * a taken email, and a full sign-up that must move on to login.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTest {

    Singup_Activity fill(String name, String email, String password, String confirm, boolean terms) {
        Singup_Activity signup = Robolectric.buildActivity(Singup_Activity.class).setup().get();
        ((EditText) signup.findViewById(R.id.singupusernametextid)).setText(name);
        ((EditText) signup.findViewById(R.id.singupemailtextid)).setText(email);
        ((EditText) signup.findViewById(R.id.password1)).setText(password);
        ((EditText) signup.findViewById(R.id.password2)).setText(confirm);
        ((CheckBox) signup.findViewById(R.id.checkboxid)).setChecked(terms);
        signup.findViewById(R.id.registerbuttonid).performClick();
        return signup;
    }

    String error(Singup_Activity signup, int id) {
        // Returns null instead of failing when the field has no error, so a test can assert that
        // none was set.
        CharSequence error = ((EditText) signup.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    Dialog refer(String code) throws InterruptedException {
        Dialog dialog = dialogWith(R.id.referinput);
        ((EditText) dialog.findViewById(R.id.referinput)).setText(code);
        dialog.findViewById(R.id.submitid).performClick();
        return dialog;
    }

    @Test
    public void newAccountIsMadeAndLoginOpens() throws Exception {
        // The counter gives each run a fresh address, so the server never sees it as taken.
        String email = "new" + accounts.incrementAndGet() + "@example.com";
        Singup_Activity signup = fill("Rahim", email, "secret1", "secret1", true);
        refer("ME1001");
        waitFor(() -> signup.isFinishing());
        assertEquals(" Account create Successful  ", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_Activity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        // A login post with the new address proves the server really created the account.
        assertFalse(post("login", "email", email, "password", "secret1").getBoolean("error"));
    }

    @Test
    public void eachFieldIsCheckedInTurn() throws Exception {
        // Each call fills valid values except one, so only that field's rule fires; the expected
        // texts differ in their spaces, such as the two-space ending for the first password.
        assertEquals(" Entry your name", error(fill("", "a@b.c", "secret1", "secret1", true), R.id.singupusernametextid));
        assertEquals(" Entry your Email  ", error(fill("A", "", "secret1", "secret1", true), R.id.singupemailtextid));
        assertEquals(" At last 6 digit password  ", error(fill("A", "a@b.c", "12345", "secret1", true), R.id.password1));
        assertEquals(" At last 6 digit password ", error(fill("A", "a@b.c", "secret1", "12345", true), R.id.password2));
        assertEquals(" Password does not match ", error(fill("A", "a@b.c", "secret1", "secret2", true), R.id.password2));
        // With every field valid and terms unchecked, only a toast appears and the confirm field
        // keeps no error.
        Singup_Activity signup = fill("A", "a@b.c", "secret1", "secret1", false);
        assertEquals(" Accept Terms And Condition.\u0964", ShadowToast.getTextOfLatestToast());
        assertNull(error(signup, R.id.password2));
    }

    @Test
    public void emptyReferCodeIsRefusedAndCloseDismisses() throws Exception {
        fill("A", "a@b.c", "secret1", "secret1", true);
        Dialog dialog = refer("");
        assertEquals(" Entry your Refer Code  ", ((EditText) dialog.findViewById(R.id.referinput)).getError().toString());
        dialog.findViewById(R.id.closid).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void takenEmailShowsTheServersMessage() throws Exception {
        signIn();
        // The signed-in address is already registered, so the server's message is shown and the
        // screen stays open.
        Singup_Activity signup = fill("A", email, "secret1", "secret1", true);
        refer("ME1001");
        assertEquals("This email is already registered", alertMessage());
        assertTrue(!signup.isFinishing());
    }
}
