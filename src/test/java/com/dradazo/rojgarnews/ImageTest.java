/*
 * Runs the image screens inside the app. The five galleries open the tapped image in
 * Fragment_full_image, and a tap on a gallery's loading footer opens nothing. The full image keeps
 * a copy, shares through a content URI, and moves its matrix under drags and pinches. The old
 * paper and achievement sections open lists for each job. touch() builds MotionEvents with one
 * pointer per coordinate pair, and values() reads the image matrix for comparison.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradazo.rojgarnews.ui.Fragment_full_image;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The image galleries and the full image. */
public class ImageTest extends PortalTest {

    @Test
    public void galleriesListTheirImagesAndOpenThem() {
        start();
        // Each row gives the menu item, the list id, and the image name that the second row should
        // pass as "imgurl".
        Object[][] galleries = {
                {R.id.menu_gk, R.id.lst_general_knowledge, "gk2.png"},
                {R.id.menu_history, R.id.lst_history, "history2.png"},
                {R.id.menu_current_affairs, R.id.lst_current_affair, "currentaffairs2.png"},
                {R.id.menu_test, R.id.lst_test, "test2.png"},
                {R.id.menu_shortcut, R.id.lst_shortcut, "shortcut2.png"},
        };
        for (Object[] gallery : galleries) {
            menu((Integer) gallery[0]);
            ListView list = rows((Integer) gallery[1], 2);
            ImageView image = row(list, 1).findViewById(R.id.img_item);
            // Waits until row 1 has its picture before tapping it.
            waitFor(() -> image.getDrawable() != null);
            tap(list, 1);
            assertTrue(shown() instanceof Fragment_full_image);
            assertEquals(gallery[2], shown().getArguments().getString("imgurl"));
        }
    }

    @Test
    public void footerTappedWhileLoadingOpensNothing() throws IOException {
        start();
        held = new CountDownLatch(1);
        // With replies held and an empty list as the body, each gallery stays on its loading
        // footer.
        pointAppAt("[]".getBytes(StandardCharsets.UTF_8));
        for (int gallery : new int[] {R.id.menu_gk, R.id.menu_history, R.id.menu_current_affairs, R.id.menu_test, R.id.menu_shortcut}) {
            menu(gallery);
            Fragment list = shown();
            ListView images = lists().get(0);
            // With no rows loaded yet, the first child is the footer.
            View footer = images.getChildAt(0);
            assertEquals(View.VISIBLE, footer.getVisibility());
            float x = footer.getWidth() / 2f;
            float y = footer.getTop() + footer.getHeight() / 2f;
            // A real down and up at the footer's centre goes through the ListView's own tap
            // handling, not a direct item click.
            images.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
            images.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
            // A tapped row clicks once its pressed state has shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
            idle();
            // The same fragment must still be shown after the tap.
            assertSame(list, shown());
        }
    }

    @Test
    public void fullImageShowsServerImageKeepsCopyAndShares() {
        start();
        menu(R.id.menu_history);
        tap(rows(R.id.lst_history, 2), 0);
        ImageView image = activity.findViewById(R.id.img_full);
        waitFor(() -> image.getDrawable() != null);
        assertTrue(server.requests().contains("images/history1.png"));
        File copy = new File(Environment.getExternalStorageDirectory(), "Rojgarnews/history1.png");
        // The copy lands under Rojgarnews with the server's file name.
        waitFor(copy::exists);

        activity.findViewById(R.id.fab_shareimg).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share goes through a chooser wrapping ACTION_SEND, and its stream is a FileProvider
        // URI to Image.png in the cache, not the folder copy.
        assertEquals("content://com.dradazo.rojgarnews.fileprovider/cache/Image.png", uri.toString());
    }

    @Test
    public void fullImageZoomsByPinchAndMovesByDrag() {
        start();
        menu(R.id.menu_test);
        tap(rows(R.id.lst_test, 2), 0);
        ImageView image = activity.findViewById(R.id.img_full);
        waitFor(() -> image.getDrawable() != null);
        // The matrix the view drew with before any touch, which TouchImageView takes over on the
        // first touch.
        float[] fitted = values(image);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Moving one finger by 30 and 20 shifts the image by exactly that and leaves the scale
        // alone.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
        float[] moved = values(image);
        assertEquals(fitted[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);
        assertEquals(fitted[Matrix.MSCALE_X], moved[Matrix.MSCALE_X], 0.001);

        // The pinch begins once the fingers have spread, and then zooms as their span grows.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 100));
        // The action carries pointer index 1 in its high bits, and the two fingers start 200
        // apart.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 100, 260, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 100, 280, 100));
        // The span grows from 200 to 240 and then to 480, while the centre stays at x 160, so
        // nothing is dragged. With the pinch begun at 240, the factor 480 / 240 = 2 doubles the
        // fitted scale.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -80, 100, 400, 100));
        assertEquals(2 * fitted[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);
        // A span of 4000 would give 2 × 4000 / 480, about 16.7, so the zoom is clamped to
        // MAX_ZOOM, 5 times the fitted scale.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -2000, 100, 2000, 100));
        assertEquals(5 * fitted[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);
    }

    private static float[] values(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Each coordinate pair becomes a pointer with ids 0, 1 and so on. The trailing arguments give
     * no meta or button state, a precision of 1 and zero for the device, edge flags, source and
     * flags.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same, since each event is built on its own.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oldPapersOfAJob() {
        start();
        menu(R.id.menu_oldpaper);
        // Old paper jobs are listed on the Gujarat tab, and tapping the second job asks for its
        // papers with jid=2 from start 0.
        ListView jobs = rows(R.id.lst_gujarat, 2);
        assertEquals("Police Constable", texts(row(jobs, 0)).get(0));
        tap(jobs, 1);
        ListView papers = rows(R.id.lst_paper_list, 2);
        assertTrue(server.requests().contains("Oldpaper/getjson?jid=2&start=0"));
        assertEquals("Revenue Talati Paper 2007", texts(row(papers, 1)).get(0));
        tap(papers, 1);
        // A paper opens in the new job detail layout.
        assertEquals("Revenue Talati Paper 2007", text(R.id.txt_new_job_title));
        assertEquals("Question paper of the Revenue Talati exam held in 2007.", text(R.id.txt_new_job_description));
    }

    @Test
    public void achievementsOfAJob() {
        start();
        menu(R.id.menu_achievement);
        // Here the achievement jobs come from the Kendra tab, and tapping the first one, SSC CGL,
        // asks with jid=3.
        ListView jobs = rows(R.id.lst_kendra, 2);
        assertEquals("SSC CGL", texts(row(jobs, 0)).get(0));
        tap(jobs, 0);
        ListView images = rows(R.id.lst_achievement_list, 1);
        assertTrue(server.requests().contains("Ourachievement/getjson?jid=3&start=0"));
        tap(images, 0);
        assertTrue(shown() instanceof Fragment_full_image);
        // An achievement image opens in the shared full image screen under its own name.
        assertEquals("achievement4.png", shown().getArguments().getString("imgurl"));
    }
}
