/*
 * Checks where MainActivity starts and what its navigation menu opens. With no saved user it
 * starts Login and finishes. With a user saved by start() it shows New Jobs with Gujarat and
 * Kendra tabs. Each menu item must then set the title and show either a tabbed screen, known by
 * its first tab's label, or a given fragment class.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.dradazo.rojgarnews.ui.Fragment_aboutus;
import com.dradazo.rojgarnews.ui.Fragment_askquestion;
import com.dradazo.rojgarnews.ui.Fragment_college_admission;
import com.dradazo.rojgarnews.ui.Fragment_current_affair;
import com.dradazo.rojgarnews.ui.Fragment_general_knowledge;
import com.dradazo.rojgarnews.ui.Fragment_history;
import com.dradazo.rojgarnews.ui.Fragment_inquiry;
import com.dradazo.rojgarnews.ui.Fragment_police;
import com.dradazo.rojgarnews.ui.Fragment_shortcut;
import com.dradazo.rojgarnews.ui.Fragment_test;
import com.dradazo.rojgarnews.ui.Login;
import com.dradazo.rojgarnews.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends PortalTest {

    @Test
    public void withoutUserOpensLogin() {
        // start() is not called, so no user ID is saved before the activity is built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withUserShowsNewJobTabsAndMenuOpensEachSection() {
        start();
        assertEquals("New Jobs", activity.getTitle());
        assertEquals("Gujarat", tab(0));
        assertEquals("Kendra", tab(1));

        // Each row holds a menu id, the expected title, and either the first tab's label or the
        // expected fragment class; New Jobs sits midway to check a return to it after other
        // sections.
        Object[][] sections = {
                {R.id.menu_study_material, "Study Material", "Gujarat"},
                {R.id.menu_job_result, "Job Results", "Gujarat"},
                {R.id.menu_call_letter, "Call Letters", "Gujarat"},
                {R.id.menu_exam_info, "Exam Info", "Gujarat"},
                {R.id.menu_oldpaper, "Old Papers", "Gujarat"},
                {R.id.menu_achievement, "Achievements", "Gujarat"},
                {R.id.menu_bank_exam, "Bank Exams", "Pattern"},
                {R.id.menu_new_job, "New Jobs", "Gujarat"},
                {R.id.menu_police, "Police", Fragment_police.class},
                {R.id.menu_collageadmission, "College Admission", Fragment_college_admission.class},
                {R.id.menu_gk, "General Knowledge", Fragment_general_knowledge.class},
                {R.id.menu_history, "History", Fragment_history.class},
                {R.id.menu_current_affairs, "Current Affairs", Fragment_current_affair.class},
                {R.id.menu_test, "Test", Fragment_test.class},
                {R.id.menu_shortcut, "Shortcut", Fragment_shortcut.class},
                {R.id.menu_askquestion, "Ask Question", Fragment_askquestion.class},
                {R.id.menu_inquiry, "Inquiry", Fragment_inquiry.class},
                {R.id.menu_aboutus, "Rojgarnews", Fragment_aboutus.class},
        };
        for (Object[] section : sections) {
            menu((Integer) section[0]);
            assertEquals(section[1], activity.getTitle());
            // The type of the third cell chooses the check: a String for a tabbed screen,
            // otherwise a fragment class.
            if (section[2] instanceof String) {
                assertEquals(section[2], tab(0));
            } else {
                assertEquals(section[2], shown().getClass());
            }
        }
    }

    private String tab(int index) {
        // The tab layout is looked up in the shown fragment's own view, so only the current
        // screen's tabs are read.
        TabLayout tabs = shown().getView().findViewById(R.id.tab_layout);
        return tabs.getTabAt(index).getText().toString();
    }
}
