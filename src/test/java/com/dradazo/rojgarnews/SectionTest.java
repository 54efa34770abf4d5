/*
 * Walks each section whose list rows open a detail screen. Each test opens the section from the
 * menu, reads a row, taps one and checks the detail's title and text. Most then press "Visit" and
 * read the address that the in-app WebView loads. Study material, job results and call letters
 * have the same shape, two tabs with a Kendra row opening Fragment_full_new_job, so they share
 * tabsOpenDetailWithLink.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.dradazo.rojgarnews.ui.Fragment_full_bank_exam_pattern;
import com.dradazo.rojgarnews.ui.Fragment_full_exam_info;
import com.dradazo.rojgarnews.ui.Fragment_full_new_job;

import org.junit.Test;

/** The sections whose rows open a detail screen. */
public class SectionTest extends PortalTest {

    @Test
    public void studyMaterial() {
        tabsOpenDetailWithLink(R.id.menu_study_material, "Gujarat Geography Notes", "Indian Polity Notes",
                "https://www.example.org/material/3");
    }

    @Test
    public void jobResults() {
        tabsOpenDetailWithLink(R.id.menu_job_result, "Police Constable Result", "SSC CGL Tier 1 Result",
                "https://www.example.org/results/3");
    }

    @Test
    public void callLetters() {
        tabsOpenDetailWithLink(R.id.menu_call_letter, "Forest Guard Call Letter", "SSC CHSL Admit Card",
                "https://www.example.org/callletters/3");
    }

    @Test
    public void examInfo() {
        start();
        menu(R.id.menu_exam_info);
        // Exam Info keeps the Gujarat and Kendra tabs, each expected to hold two rows.
        assertEquals("GPSC Class 1-2 Exam", texts(row(rows(R.id.lst_gujarat, 2), 0)).get(0));
        // The second Kendra row opens the exam-info detail instead of the new-job one.
        tap(rows(R.id.lst_kendra, 2), 1);
        assertTrue(shown() instanceof Fragment_full_exam_info);
        assertEquals("IBPS PO Exam", text(R.id.txt_exam_info_title));
        assertEquals("IBPS PO Exam: syllabus, exam pattern and important dates.", text(R.id.txt_exam_info_description));
    }

    @Test
    public void bankExams() {
        start();
        menu(R.id.menu_bank_exam);
        tap(rows(R.id.lst_bank_exam_pattern, 2), 0);
        assertTrue(shown() instanceof Fragment_full_bank_exam_pattern);
        assertEquals("IBPS PO Pattern", text(R.id.txt_bank_exam_pattern_title));
        assertTrue(text(R.id.txt_bank_exam_pattern_description).startsWith("Prelims: English 30"));

        // Back returns to the bank lists so that the material list can be tapped next.
        activity.onBackPressed();
        idle();
        tap(rows(R.id.lst_bank_exam_material, 2), 1);
        // Bank material opens a detail that uses the new-job title and visit-button ids.
        assertEquals("Reasoning Shortcuts", text(R.id.txt_new_job_title));
        assertEquals("https://www.example.org/bank/2", visit());
    }

    @Test
    public void police() {
        start();
        menu(R.id.menu_police);
        // Police is a single list expected to hold ten rows before its third row is tapped.
        ListView list = rows(R.id.lst_police_list, 10);
        assertEquals("Constable Syllabus", texts(row(list, 0)).get(0));
        tap(list, 2);
        assertEquals("Lokrakshak Model Paper", text(R.id.txt_new_job_title));
        assertEquals("Study material: Lokrakshak Model Paper.", text(R.id.txt_new_job_description));
        assertEquals("https://www.example.org/police/3", visit());
    }

    @Test
    public void collegeAdmission() {
        start();
        menu(R.id.menu_collageadmission);
        // The second of three admission rows opens a new-job style detail.
        tap(rows(R.id.lst_college_admission_list, 3), 1);
        assertEquals("Medical Admission 2018", text(R.id.txt_new_job_title));
        assertEquals("https://www.example.org/admission/2", visit());
    }

    /**
     * Takes the expected first titles of the Gujarat and Kendra tabs and the link of the first
     * Kendra row, which is also the title that the detail must show.
     */
    private void tabsOpenDetailWithLink(int section, String gujarat, String kendra, String link) {
        start();
        menu(section);
        assertEquals(gujarat, texts(row(rows(R.id.lst_gujarat, 2), 0)).get(0));
        ListView list = rows(R.id.lst_kendra, 2);
        assertEquals(kendra, texts(row(list, 0)).get(0));
        tap(list, 0);
        assertTrue(shown() instanceof Fragment_full_new_job);
        assertEquals(kendra, text(R.id.txt_new_job_title));
        assertEquals(link, visit());
    }

    /** Presses "Visit" and gives the address that the in-app browser loads. */
    private String visit() {
        activity.findViewById(R.id.btn_visite_web).performClick();
        idle();
        // After the idle, the shown fragment's root view is the WebView, whose shadow records the
        // last URL that was loaded.
        return shadowOf((WebView) shown().getView()).getLastLoadedUrl();
    }
}
