/*
 * Drives the question board and the inquiry form through the running app and checks both what the
 * screens show and what reaches the server. One test lists, opens and posts questions. Another
 * fills the inquiry form from a device account and checks the stored row. A third holds the
 * server's replies while the activity is recreated twice, and checks that the late replies leave
 * the question board showing. alert() finds the message of the newest dialog that is still
 * showing.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradazo.rojgarnews.ui.Fragment_askquestion;
import com.dradazo.rojgarnews.ui.Fragment_full_exam_info;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The question board and the inquiry form. */
public class FormTest extends PortalTest {

    @Test
    public void questionBoardListsOpensAndTakesNewQuestions() {
        start();
        menu(R.id.menu_askquestion);
        ListView board = rows(R.id.lst_askquestion, 3);
        // The first row shows the question and its date turned into dd/MM/yyyy.
        assertEquals(Arrays.asList("When is the Talati exam?", "02/04/2018"), texts(row(board, 0)));
        tap(board, 1);
        // A question opens in the exam info detail screen, with the question as its title and the
        // answer as its description.
        assertTrue(shown() instanceof Fragment_full_exam_info);
        assertEquals("Is there an age relaxation for women?", text(R.id.txt_exam_info_title));
        assertEquals("Yes, five years.", text(R.id.txt_exam_info_description));

        // Opens the section again to get a fresh form for the sending checks.
        menu(R.id.menu_askquestion);
        EditText question = activity.findViewById(R.id.txt_askquestion);
        activity.findViewById(R.id.btnSend).performClick();
        // An empty question is refused with an error set on the field.
        assertEquals("Please enter your question", question.getError().toString());
        question.setText("  Is the syllabus changed?  ");
        activity.findViewById(R.id.btnSend).performClick();
        // Waits until the field has been cleared before checking the alert.
        waitFor(() -> question.getText().length() == 0);
        assertEquals("Thank you, your question has been sent.", alert());
        // The question is trimmed before sending and encoded with %20 for each space and %3F for
        // the question mark, and the user id goes as Uid.
        assertTrue(server.requests().contains("Userquestion/newuserquestion?Question=Is%20the%20syllabus%20changed%3F&Uid=1"));

        menu(R.id.menu_askquestion);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The board, fetched again, starts with the new question dated today.
        assertEquals(Arrays.asList("Is the syllabus changed?", today), texts(row(rows(R.id.lst_askquestion, 4), 0)));
    }

    @Test
    public void inquiryIsPrefilledAndSent() {
        // A Google account on the device is what prefills the email field.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("asha@gmail.com", "com.google"));
        start();
        menu(R.id.menu_inquiry);
        TextView email = activity.findViewById(R.id.edt_email);
        assertEquals("asha@gmail.com", email.getText().toString());
        ((TextView) activity.findViewById(R.id.edt_name)).setText("Asha Patel");
        ((TextView) activity.findViewById(R.id.edt_mobile)).setText("+919876543210");
        ((TextView) activity.findViewById(R.id.edt_address)).setText("12 Station Road, Surat");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> email.getText().length() == 0);
        assertEquals("Thank you, your inquiry has been sent.", alert());
        // The first stored inquiry must hold each field as typed, including the + of the mobile
        // number.
        Map<String, String> inquiry = server.rows("inquiry").get(0);
        assertEquals("Asha Patel", inquiry.get("name"));
        assertEquals("+919876543210", inquiry.get("mobile"));
        assertEquals("asha@gmail.com", inquiry.get("email"));
        assertEquals("12 Station Road, Surat", inquiry.get("address"));
        // After the send, name, mobile and address are all cleared, so their joined text is empty.
        assertEquals("", text(R.id.edt_name) + text(R.id.edt_mobile) + text(R.id.edt_address));
    }

    @Test
    public void replyAfterARotationGoesToNoScreen() throws Exception {
        start();
        // Set before pointAppAt so that the answers wait until the countDown further down.
        held = new CountDownLatch(1);
        // asked gathers the request paths the app makes, and every reply body is this success
        // JSON.
        List<String> asked = pointAppAt("{\"success\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        menu(R.id.menu_inquiry);
        ((TextView) activity.findViewById(R.id.edt_name)).setText("Asha Patel");
        ((TextView) activity.findViewById(R.id.edt_mobile)).setText("9876543210");
        ((TextView) activity.findViewById(R.id.edt_email)).setText("asha@example.com");
        ((TextView) activity.findViewById(R.id.edt_address)).setText("Surat");
        activity.findViewById(R.id.btn_send).performClick();
        // Recreating only after the inquiry request has gone out means its reply arrives after the
        // screen that sent it is gone.
        waitFor(() -> asked.size() == 1);
        activity = controller.recreate().get();
        menu(R.id.menu_askquestion);
        ((TextView) activity.findViewById(R.id.txt_askquestion)).setText("Is the syllabus changed?");
        activity.findViewById(R.id.btnSend).performClick();
        activity = controller.recreate().get();
        // Lets the held replies go out only after both sends have outlived a recreation.
        held.countDown();
        // The server answers one request at a time in the order asked, so the last board's first
        // page comes after both sends.
        ListView board = activity.findViewById(R.id.lst_askquestion);
        // Waits for all four requests and for the board's first view to be hidden.
        waitFor(() -> asked.size() == 4 && board.getAdapter().getView(0, null, board).getVisibility() == View.GONE);
        // The late replies must not replace the question board with another screen.
        assertEquals(Fragment_askquestion.class, shown().getClass());
    }

    /** The message of the alert on screen, if one shows. */
    static String alert() {
        // Walks the shown dialogs from the newest back and takes the first one still showing that
        // has the message view. It returns null when there is none.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // R.id.txtmessage_internet marks the app's alert layout, so any other dialog is passed
            // over.
            if (dialog.isShowing() && dialog.findViewById(R.id.txtmessage_internet) != null) {
                return ((TextView) dialog.findViewById(R.id.txtmessage_internet)).getText().toString();
            }
        }
        return null;
    }
}
