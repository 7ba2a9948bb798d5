/*
 * Checks login, password recovery, the drawer and logout through real activities and the test
 * server. Login tests register a user, type credentials into Login_activity and tap a control.
 * They then check the toast, the stored preferences and which activity starts next. Drawer and
 * logout tests skip the server by storing a login directly with loggedIn before building home.
 */
package com.talrolor.parivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talrolor.parivar.Activities.About_us_contact_activity;
import com.talrolor.parivar.Activities.Developer_activity;
import com.talrolor.parivar.Activities.Login_activity;
import com.talrolor.parivar.Activities.NewMainActivity;
import com.talrolor.parivar.Activities.Parivar_office_activity;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Activities.change_password;
import com.talrolor.parivar.Utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in, forgot password, the home screen's drawer, log out. */
public class LoginTest extends TestSupport {

    /**
     * Builds and sets up a fresh login screen and types both fields, leaving the tap to the
     * caller.
     */
    private Login_activity typeLogin(String username, String password) {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtusername)).setText(username);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        return login;
    }

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        // Registered and typed with the same surrounding spaces, so this passes only if those
        // spaces reach the server the same way on both paths.
        String id = register("હાર્દિક", "hardik@example.com", "9800000001", " secret1 ");
        Login_activity login = typeLogin("hardik@example.com", " secret1 ");
        click(login, R.id.btnlogin);
        // Finishing is the signal that login succeeded, so preferences are read only after it.
        waitFor(login::isFinishing);
        PreferenceManager prefs = new PreferenceManager(login);
        assertTrue(prefs.getIsLogin());
        assertEquals(id, prefs.getUserId());
        next(login, NewMainActivity.class);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("જય", "jay@example.com", "9800000002", "secret2");
        // Logs in by phone number, showing the username field accepts either e-mail or mobile
        // number.
        Login_activity login = typeLogin("9800000002", "wrong");
        click(login, R.id.btnlogin);
        waitForToast("Wrong e-mail/mobile number or password");
        assertFalse(new PreferenceManager(login).getIsLogin());
        // A refused login must leave the screen open and store no login flag.
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        register("ભાવિકા", "bhavika@example.com", "9800000003", "secret3");
        // The password is left empty because recovery needs only the username field.
        Login_activity login = typeLogin("bhavika@example.com", "");
        click(login, R.id.tvforgotpassword);
        waitForToast("Your password has been sent to bhavika@example.com");
        // The last outgoing mail the server recorded must be addressed to the e-mail typed.
        assertEquals("bhavika@example.com", server.outbox.get(server.outbox.size() - 1).get("to"));
    }

    @Test
    public void drawerOpensItsScreens() {
        loggedIn("41", "હાર્દિક");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Items and screens are parallel arrays. getNextStartedActivity consumes each intent, so
        // every pass sees only the one its tap started.
        int[] items = {R.id.tvprofile, R.id.tvchangepassword, R.id.tvaboutus, R.id.tvoffice, R.id.tvdeveloper};
        Class<?>[] screens = {ProfileView_Activity.class, change_password.class, About_us_contact_activity.class,
                Parivar_office_activity.class, Developer_activity.class};
        for (int i = 0; i < items.length; i++) {
            click(home, items[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the profile entry is checked for the user_id extra, which must carry the
            // logged-in id "41".
            if (i == 0) {
                assertEquals("41", started.getStringExtra("user_id"));
            }
        }
    }

    @Test
    public void logOutClearsTheUserAndShowsLogin() {
        loggedIn("42", "જય");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(home, R.id.tvlogout);
        // Logout must clear the stored flag and finish home, then start the login screen.
        assertFalse(new PreferenceManager(home).getIsLogin());
        assertTrue(home.isFinishing());
        next(home, Login_activity.class);
    }
}
