/*
 * Checks the form rules of Login and of the inquiry screen. Fields are checked in order, and only
 * the first failing field shows its error. No request goes out when a check fails or the network
 * is missing. A refusal or a 500 answer shows exactly one alert. check fills every field through
 * fill, clicks the button, then compares each field's error with the one expected, so every call
 * gives values in the order of the field array.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dradazo.rojgarnews.ui.Login;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Login's and the inquiry form's checks: the first failing field alone gets its error. */
public class ValidationTest extends PortalTest {
    /**
     * The order of these ids is both the order of fill's values and the order in which the form's
     * checks are expected to run.
     */
    private static final int[] LOGIN = {R.id.edt_name, R.id.edt_mobile, R.id.edt_email_address};
    private static final int[] INQUIRY = {R.id.edt_name, R.id.edt_mobile, R.id.edt_email, R.id.edt_address};

    @Test
    public void loginChecksFieldsInOrder() {
        // A name of only a space already fails, though the mobile "abc" and email "x" would fail
        // too, so a blank name counts as empty.
        check(login(), LOGIN, R.id.btn_login, R.id.edt_name, "Please enter your name", " ", "abc", "x");
        // Letters, five digits and fourteen digits are each refused as a mobile number.
        check(login(), LOGIN, R.id.btn_login, R.id.edt_mobile, "Please enter a valid mobile number", "Asha", "abcdefg", "");
        check(login(), LOGIN, R.id.btn_login, R.id.edt_mobile, "Please enter a valid mobile number", "Asha", "12345", "");
        check(login(), LOGIN, R.id.btn_login, R.id.edt_mobile, "Please enter a valid mobile number", "Asha", "12345678901234", "");
        // The email holding only a space is the first failure expected in this case.
        check(login(), LOGIN, R.id.btn_login, R.id.edt_email_address, "Please enter your email address", "Asha", "12ab34", " ");
        check(login(), LOGIN, R.id.btn_login, R.id.edt_email_address, "Please enter a valid email address", "Asha", "9876543210", "asha@example");
        // Login is built without start(), so no case may reach the server at all.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void inquiryChecksFieldsInOrder() {
        start();
        // With an empty name, only the name field may show an error.
        check(inquiry(), INQUIRY, R.id.btn_send, R.id.edt_name, "Please enter your name", "", "1", "", "");
        check(inquiry(), INQUIRY, R.id.btn_send, R.id.edt_mobile, "Please enter a valid mobile number", "Asha", "ABCdef", "", "");
        check(inquiry(), INQUIRY, R.id.btn_send, R.id.edt_email, "Please enter your email address", "Asha", "123456", "", "");
        // A doubled @ passes the presence check but fails the format check.
        check(inquiry(), INQUIRY, R.id.btn_send, R.id.edt_email, "Please enter a valid email address", "Asha", "123456", "asha@@example.com", "");
        check(inquiry(), INQUIRY, R.id.btn_send, R.id.edt_address, "Please enter your address", "Asha", "123456", "asha@example.com", " ");
        // start() has already asked for list pages, so only the inquiry request itself must be
        // missing.
        assertFalse(server.requests().toString().contains("inquiry"));
    }

    @Test
    public void offlineShowsAlertAndSendsNothing() {
        start();
        Activity inquiry = inquiry();
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) inquiry.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(inquiry, INQUIRY, "Asha", "123456", "asha@example.com", "Surat");
        inquiry.findViewById(R.id.btn_send).performClick();
        // The alert is read straight after the click, with no idle, so it has to appear on the
        // click itself.
        assertEquals("Please connect to the internet.", FormTest.alert());
        Login login = login();
        fill(login, LOGIN, "Asha", "123456", "asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please connect to the internet.", FormTest.alert());
        idle();
        // After an idle, neither the inquiry nor the user-info request has gone out.
        assertFalse(server.requests().toString().contains("newinquiry"));
        assertFalse(server.requests().toString().contains("newuserinfo"));
    }

    @Test
    public void loginRefusedByServerShowsError() throws Exception {
        // Every request is answered with success "0", a refusal.
        pointAppAt("{\"success\":\"0\"}".getBytes(StandardCharsets.UTF_8));
        Login login = login();
        fill(login, LOGIN, "Asha", "123456", "asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> FormTest.alert() != null);
        assertEquals("Registration failed. Please try again.", FormTest.alert());
        // After the refusal the saved user ID is expected to read "0", and the login screen stays
        // open.
        assertEquals("0", Approjgarnews.getInstance().getSharedPrefs().getUID());
        assertFalse(login.isFinishing());
    }

    @Test
    public void errorStatusShowsErrorAndHidesLoader() throws Exception {
        // start() runs first so that the inquiry and ask-question screens can be opened later
        // through the menu.
        start();
        pointAppAt(500, "error".getBytes(StandardCharsets.UTF_8));
        Login login = login();
        fill(login, LOGIN, "Asha", "123456", "asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        // Each alert is dismissed before the next form is tried, so the later counts see only the
        // new alert.
        assertOnlyAlert("Registration failed. Please try again.");
        // The inquiry and ask-question screens are both expected to show the inquiry_error text on
        // failure.
        String error = activity.getString(R.string.inquiry_error);
        Activity inquiry = inquiry();
        fill(inquiry, INQUIRY, "Asha", "123456", "asha@example.com", "Surat");
        inquiry.findViewById(R.id.btn_send).performClick();
        assertOnlyAlert(error);
        menu(R.id.menu_askquestion);
        ((TextView) activity.findViewById(R.id.txt_askquestion)).setText("Is the syllabus changed?");
        activity.findViewById(R.id.btnSend).performClick();
        assertOnlyAlert(error);
    }

    /** Waits for the alert, checks that it alone shows, then closes it. */
    private static void assertOnlyAlert(String message) {
        waitFor(() -> FormTest.alert() != null);
        assertEquals(message, FormTest.alert());
        // getShownDialogs also lists dialogs shown earlier, so only those still showing count.
        List<Dialog> showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
        assertEquals(1, showing.size());
        showing.get(0).dismiss();
    }

    private Login login() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private Activity inquiry() {
        // Inquiry is a screen inside MainActivity, so the activity is what findViewById searches.
        menu(R.id.menu_inquiry);
        return activity;
    }

    private static void fill(Activity screen, int[] fields, String... values) {
        // values needs at least one entry per field; fewer would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(values[i]);
        }
    }

    private static void check(Activity screen, int[] fields, int button, int failing, String error, String... values) {
        fill(screen, fields, values);
        screen.findViewById(button).performClick();
        idle();
        for (int field : fields) {
            CharSequence shown = ((TextView) screen.findViewById(field)).getError();
            // The failing field must show exactly its message, and every other field must show no
            // error.
            assertEquals(field == failing ? error : null, shown == null ? null : shown.toString());
        }
    }
}
