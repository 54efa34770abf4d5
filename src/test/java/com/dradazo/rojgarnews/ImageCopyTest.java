/*
 * Checks where images are read from and written to. A copy already in the Rojgarnews folder on
 * external storage must be shown without a request. An image name that climbs out of the server
 * path with ../ must be fetched from the server, but the file it points to outside the folder must
 * be neither read nor written. The second test covers the gallery adapter, the achievement adapter
 * and both full-size screens.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradazo.rojgarnews.listitem.imageitem;
import com.dradazo.rojgarnews.ui.Fragment_full_image;
import com.dradazo.rojgarnews.ui.Fragment_full_new_job;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import adapter.achievementadapter;
import adapter.imageadapter;

import org.junit.Test;

/** Images are kept as copies in the Rojgarnews folder, and only there. */
public class ImageCopyTest extends PortalTest {

    @Test
    public void localCopyIsShownWithoutDownload() throws Exception {
        start();
        // gk1.png is put in the folder before the gallery loads, so the first row has to come from
        // this copy.
        Files.copy(Paths.get("stubs/server/images/gk1.png"), folder().toPath().resolve("gk1.png"));
        menu(R.id.menu_gk);
        ListView list = rows(R.id.lst_general_knowledge, 2);
        // Both rows must show a picture, one from the copy and one downloaded.
        for (int position : new int[] {0, 1}) {
            ImageView image = row(list, position).findViewById(R.id.img_item);
            waitFor(() -> image.getDrawable() != null);
        }
        tap(list, 0);
        ImageView full = activity.findViewById(R.id.img_full);
        waitFor(() -> full.getDrawable() != null);
        // gk2 had no copy and was fetched, while gk1 was never asked for, neither by the list nor
        // by the full image.
        assertTrue(server.requests().contains("images/gk2.png"));
        assertFalse(server.requests().contains("images/gk1.png"));
    }

    @Test
    public void imageOutsideTheFolderIsNeitherReadNorWritten() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/images/gk1.png"));
        start();
        // Every request now gets this PNG, so each image view can finish loading whatever path it
        // asks for.
        List<String> asked = pointAppAt(png);
        File[] outside = new File[4];
        for (int i = 0; i < 4; i++) {
            outside[i] = new File(Environment.getExternalStorageDirectory(), "outside" + i + ".png");
            // These files hold "old", which is not an image. A drawable can then come only from
            // the server, and any write would change this text.
            Files.write(outside[i].toPath(), "old".getBytes());
        }
        FrameLayout parent = new FrameLayout(activity);
        ImageView[] shown = {
                new imageadapter(activity, 0, item("../outside0.png")).getView(0, null, parent).findViewById(R.id.img_item),
                new achievementadapter(null, activity, 0, item("../outside1.png")).getView(0, null, parent).findViewById(R.id.img_item),
                open(new Fragment_full_new_job(), "../outside2.png").findViewById(R.id.new_job_img),
                open(new Fragment_full_image(), "../outside3.png").findViewById(R.id.img_full),
        };
        for (int i = 0; i < 4; i++) {
            ImageView image = shown[i];
            waitFor(() -> image.getDrawable() != null);
            // The request keeps the ../ exactly as given.
            assertTrue(asked.contains("/images/../outside" + i + ".png"));
            assertEquals("old", new String(Files.readAllBytes(outside[i].toPath())));
        }
    }

    /**
     * The same folder that MainActivity creates on external storage.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Rojgarnews");
    }

    private static ArrayList<imageitem> item(String imgurl) {
        ArrayList<imageitem> items = new ArrayList<>();
        items.add(new imageitem("1", imgurl, "2018-03-09"));
        return items;
    }

    /** Shows the screen with this image in the app's fragment container. */
    private android.view.View open(Fragment fragment, String imgurl) {
        Bundle bundle = new Bundle();
        bundle.putString("imgurl", imgurl);
        fragment.setArguments(bundle);
        // commitNow makes sure the fragment's view exists before it is returned.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragdata, fragment).commitNow();
        return fragment.getView();
    }
}
