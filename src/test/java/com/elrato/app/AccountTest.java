/*
 * Drives the login, register and profile screens against the server that AppTest starts. For each
 * screen it checks the success path, the local empty-field toast, the toast for a server refusal,
 * and what ends up in SessionPrefs. Accounts come either from a direct call("register"), which
 * leaves the session empty, or from signIn, which also fills the session. The screens get their
 * answers only while the main looper is idled, so results are awaited through waitFor or
 * nextScreen.
 */
package com.elrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import app.handlers.ViewIds;
import app.handlers.common.storage.SessionPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Keys and values alternate, as call expects. The register test reads the values at indexes 1,
     * 3, 5 and 7 for its four fields. The invitation code is sent empty.
     */
    private static final String[] ANA = {"email", "ana@x.com", "password", "secret",
            "first_name", "Ana", "last_name", "Lee", "invitation_code", ""};


    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        // The account has to exist on the server first, because the login screen makes none.
        call("register", ANA);
        LoginActivity login = start(LoginActivity.class);
        type(root(login), ViewIds.etEmail, "ana@x.com");
        type(root(login), ViewIds.etPassword, "secret");
        login.findViewById(ViewIds.bLogin).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("Ana", SessionPrefs.INSTANCE.read(context, "first_name"));
        // Registration sent an empty invitation code, so this value can only have come from the
        // server's answer.
        assertEquals("INV1001", SessionPrefs.INSTANCE.read(context, "invitation_code"));

        login.findViewById(ViewIds.bRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        call("register", ANA);
        LoginActivity login = start(LoginActivity.class);
        type(root(login), ViewIds.etEmail, "ana@x.com");
        // The password is still empty, so the screen refuses the click itself and the toast is
        // there at once, with no request to wait for.
        login.findViewById(ViewIds.bLogin).performClick();
        assertEquals(string(R.string.fill_empty_fields), toast());

        type(root(login), ViewIds.etPassword, "wrong");
        login.findViewById(ViewIds.bLogin).performClick();
        // With both fields filled, the click shows a progress dialog while the request is out. Its
        // dismissal marks that the answer has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(string(R.string.login_failed), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // read returns "" for a missing key, so this proves the failed login stored no user.
        assertEquals("", SessionPrefs.INSTANCE.read(context, "id"));
    }

    @Test
    public void registerMakesAccountAndOpensHome() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        for (int i = 0; i < 8; i += 2) {
            type(root(register), new int[] {ViewIds.etEmail, ViewIds.etPassword, ViewIds.etFirstName,
                    ViewIds.etLastName}[i / 2], ANA[i + 1]);
        }
        register.findViewById(ViewIds.bRegister).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(register).getComponent().getClassName());
        assertEquals("1", SessionPrefs.INSTANCE.read(context, "id"));
        // A status of 1 means the server accepts this email and password, so the screen really
        // made the account.
        assertEquals(1, call("login", "email", "ana@x.com", "password", "secret").getInt("status"));

        register.findViewById(ViewIds.back).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesAnEmptyRequiredField() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(root(register), ViewIds.etEmail, "ana@x.com");
        type(root(register), ViewIds.etPassword, "secret");
        type(root(register), ViewIds.etFirstName, "Ana");
        register.findViewById(ViewIds.bRegister).performClick();
        assertEquals(string(R.string.fill_empty_fields), toast());
        // A status of 0 shows that the refused click sent no registration to the server.
        assertEquals(0, call("login", "email", "ana@x.com", "password", "secret").getInt("status"));

        // This takes the email first, so the screen's next attempt passes the local check but is
        // refused by the server, which drives the register_failed path.
        call("register", ANA);
        type(root(register), ViewIds.etLastName, "Lee");
        register.findViewById(ViewIds.bRegister).performClick();
        waitFor(() -> string(R.string.register_failed).equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());

        // On this screen bLogin finishes the screen instead of starting another one.
        register.findViewById(ViewIds.bLogin).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void profileUpdatesAndChangesPassword() throws Exception {
        signIn("ana@x.com", 0);
        ProfileActivity profile = start(ProfileActivity.class);
        // The fields are prefilled from the session that signIn filled.
        assertEquals("Ana", text(root(profile), ViewIds.etFirstName));
        assertEquals("ana@x.com", text(root(profile), ViewIds.etEmail));

        type(root(profile), ViewIds.etFirstName, "Anna");
        profile.findViewById(ViewIds.bUpdate).performClick();
        waitFor(() -> string(R.string.profile_updated).equals(toast()));
        assertEquals("Anna", SessionPrefs.INSTANCE.read(context, "first_name"));
        // The server's copy changed as well, not just the local session.
        assertEquals("Anna", call("login", "email", "ana@x.com", "password", "secret")
                .getJSONObject("data").getString("first_name"));

        // The password fields live in the dialog's window, not the activity's, so they are typed
        // through the dialog's decor view.
        profile.findViewById(ViewIds.changePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), ViewIds.etOldPassword, "secret");
        type(dialog.getWindow().getDecorView(), ViewIds.etPassword, "better");
        dialog.findViewById(ViewIds.bSubmit).performClick();
        // With both fields filled, the dialog closes on submit before the answer arrives.
        assertFalse(dialog.isShowing());
        // Success is proven by the new password logging in. This is polled because the change
        // request may still be in flight.
        waitFor(() -> {
            try {
                return call("login", "email", "ana@x.com", "password", "better").getInt("status") == 1;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed call is rethrown as
                // an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        });

        profile.findViewById(ViewIds.back).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileRefusesEmptyFieldsAndSaysWhatTheServerRefuses() throws Exception {
        call("register", "email", "bo@x.com", "password", "secret", "first_name", "Bo", "last_name", "Li");
        signIn("ana@x.com", 0);
        ProfileActivity profile = start(ProfileActivity.class);
        type(root(profile), ViewIds.etEmail, "");
        profile.findViewById(ViewIds.bUpdate).performClick();
        assertEquals(string(R.string.fill_empty_fields), toast());

        // The next toast has the same text, so clearing the toasts ensures the dialog's own check
        // is the one that posts it.
        ShadowToast.reset();
        profile.findViewById(ViewIds.changePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), ViewIds.etOldPassword, "secret");
        dialog.findViewById(ViewIds.bSubmit).performClick();
        assertEquals(string(R.string.fill_empty_fields), toast());
        // After a local refusal the dialog stays open, unlike a complete submit.
        assertTrue(dialog.isShowing());

        type(dialog.getWindow().getDecorView(), ViewIds.etOldPassword, "wrong");
        type(dialog.getWindow().getDecorView(), ViewIds.etPassword, "better");
        dialog.findViewById(ViewIds.bSubmit).performClick();
        waitFor(() -> string(R.string.password_not_changed).equals(toast()));

        type(root(profile), ViewIds.etEmail, "bo@x.com");
        profile.findViewById(ViewIds.bUpdate).performClick();
        waitFor(() -> string(R.string.profile_not_updated).equals(toast()));
        // The refused update leaves the stored email as it was.
        assertEquals("ana@x.com", SessionPrefs.INSTANCE.read(context, "email"));
    }
}
