/*
 * Drives the login screen under Robolectric: open fills the email and password fields and clicks
 * the login button, and each test then checks what the screen did. A right password must store the
 * session and leave, empty fields are refused on the field itself, and a wrong password or a
 * stopped server must end the loading dialog and show an alert. The new-account handler must open
 * sign-up.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import app.core.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    /**
     * Builds a new activity on each call, so no text or field error carries over from an earlier
     * call in the same test.
     */
    Login_Activity open(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginemailtextid)).setText(email);
        ((EditText) login.findViewById(R.id.loginpasswordtextid)).setText(password);
        login.findViewById(R.id.logingobutttonid).performClick();
        return login;
    }

    @Test
    public void rightAccountOpensHomeAndIsKept() throws Exception {
        signIn();
        // The stored session is wiped after signIn, so the isLoggedIn, email and password checks
        // below can only pass if this login writes them again.
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).getEditor().clear().commit();
        Login_Activity login = open(email, "secret1");
        // The login answer arrives asynchronously, so the test waits until the screen has either
        // started its next activity or begun finishing.
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        SessionManager session = new SessionManager(login);
        assertTrue(session.isLoggedIn());
        assertEquals(email, session.getEmail());
        assertEquals("secret1", session.getPassword());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedInPlace() {
        Login_Activity login = open("", "x");
        // The expected error texts include their leading and trailing spaces exactly.
        assertEquals(" Entry your Email ", ((EditText) login.findViewById(R.id.loginemailtextid)).getError().toString());
        login = open("a@b.c", "");
        assertEquals("Entry your Password", ((EditText) login.findViewById(R.id.loginpasswordtextid)).getError().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn();
        Login_Activity login = open(email, "wrong!");
        assertEquals("Wrong password", alertMessage());
        assertEquals(" Oops... !", shadowOf(alert()).getTitle().toString());
        // The loading dialog has to be closed by the time the server's message is shown.
        assertFalse(login.progressDialog.isShowing());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert().isShowing());
    }

    @Test
    public void networkErrorEndsTheLoadingAndIsShown() throws Exception {
        stopServer();
        waitForNetworkError(open("a@b.c", "secret1").progressDialog);
    }

    @Test
    public void newAccountOpensSignUp() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.newacc(null);
        assertEquals(Singup_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
