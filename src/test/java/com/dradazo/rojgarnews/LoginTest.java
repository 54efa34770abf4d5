/*
 * Checks registration on the login screen against the local server that PortalTest starts. A
 * filled form must add a Userinfo row, save the row's ID and the email in the app's shared prefs,
 * and open MainActivity. An empty name must stop at a field error with no row written. Each test
 * builds a fresh Login, types into its fields and clicks the button before checking.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dradazo.rojgarnews.ui.Login;
import com.dradazo.rojgarnews.ui.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends PortalTest {

    @Test
    public void registersAndOpensMainScreen() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_name)).setText("Asha Patel");
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9876543210");
        ((EditText) login.findViewById(R.id.edt_email_address)).setText("asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        // The server answers on another thread, so the main looper is run until the screen
        // finishes; waitFor fails after ten seconds.
        waitFor(login::isFinishing);

        Map<String, String> user = server.rows("Userinfo").get(0);
        assertEquals("Asha Patel", user.get("txtname"));
        assertEquals("9876543210", user.get("txtmobile"));
        // The ID that the server gave the new row must be the one stored as the user's ID.
        assertEquals(user.get("ID"), Approjgarnews.getInstance().getSharedPrefs().getUID());
        assertEquals("asha@example.com", Approjgarnews.getInstance().getSharedPrefs().getUEMAIL());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyNameGetsErrorAndSendsNothing() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9876543210");
        ((EditText) login.findViewById(R.id.edt_email_address)).setText("asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        // A single idle pass is used instead of waitFor, because nothing should be sent; the empty
        // table and the open screen confirm that.
        idle();
        assertEquals("Please enter your name", ((EditText) login.findViewById(R.id.edt_name)).getError().toString());
        assertTrue(server.rows("Userinfo").isEmpty());
        assertFalse(login.isFinishing());
    }
}
