/*
 * Drives the New Jobs screen that MainActivity shows once a saved user opens the app. Both tabs
 * list rows from the server, and a tapped row opens the detail fragment, whose share and visit
 * buttons are then pressed in turn. The second test opens a Gujarat job whose image block is shown
 * and waits until the image has loaded.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradazo.rojgarnews.ui.Fragment_full_new_job;
import com.dradazo.rojgarnews.ui.Fragment_webbrowser;

import org.junit.Test;

public class NewJobTest extends PortalTest {

    @Test
    public void tabsListTheirRowsAndRowOpensDetail() {
        start();
        // rows() waits until the Gujarat tab holds at least ten rows besides its footer, then the
        // first text of row 0 is read.
        assertEquals("Police Constable Recruitment 2018", texts(row(rows(R.id.lst_gujarat, 10), 0)).get(0));
        ListView kendra = rows(R.id.lst_kendra, 3);
        assertEquals("SSC Combined Graduate Level Recruitment 2018", texts(row(kendra, 0)).get(0));

        tap(kendra, 2);
        assertTrue(shown() instanceof Fragment_full_new_job);
        assertEquals("Indian Army Soldier GD Recruitment 2018", text(R.id.txt_new_job_title));
        assertEquals("19/04/2018", text(R.id.txt_new_job_pdate));
        assertTrue(text(R.id.txt_new_job_description).startsWith("Applications are invited for Indian Army"));
        // The third Kendra job is expected to have no image, so its image block is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_new_job_img).getVisibility());

        activity.findViewById(R.id.fab_share_new_job).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, whose text is the
        // title, a blank line, then the description.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Indian Army Soldier GD Recruitment 2018\n\nApplications are invited for Indian Army"));

        activity.findViewById(R.id.btn_visite_web).performClick();
        // The idle lets the fragment change run before shown() is read.
        idle();
        assertTrue(shown() instanceof Fragment_webbrowser);
        assertEquals("https://www.example.org/jobs/15", shadowOf((WebView) shown().getView()).getLastLoadedUrl());
    }

    @Test
    public void jobWithImageShowsIt() {
        start();
        tap(rows(R.id.lst_gujarat, 10), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_new_job_img).getVisibility());
        ImageView image = activity.findViewById(R.id.new_job_img);
        // The image arrives asynchronously, so the drawable is polled instead of being checked at
        // once.
        waitFor(() -> image.getDrawable() != null);
    }
}
