package com.dradazo.rojgarnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.dradazo.rojgarnews.comman.Comman_url;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Lists load ten rows a page as their end shows. */
public class PagingTest extends PortalTest {

    @Test
    public void nextPageWhenEndShowsUntilAnEmptyPage() {
        start();
        ListView gujarat = rows(R.id.lst_gujarat, 10);
        assertEquals(List.of("Newjob/getjson?type=g&start=0"), asked("Newjob/getjson?type=g"));
        toEnd(gujarat);
        rows(R.id.lst_gujarat, 12);
        assertEquals("Primary Teacher Recruitment 2018", texts(row(gujarat, 11)).get(0));
        toEnd(gujarat);
        waitFor(() -> asked("Newjob/getjson?type=g").size() == 3);
        assertEquals("Newjob/getjson?type=g&start=20", asked("Newjob/getjson?type=g").get(2));
        toEnd(gujarat);
        toEnd(gujarat);
        assertEquals(3, asked("Newjob/getjson?type=g").size());
        assertEquals(12, gujarat.getAdapter().getCount() - 1);
    }

    @Test
    public void failedPageIsAskedAgain() throws IOException {
        start();
        menu(R.id.menu_police);
        ListView police = rows(R.id.lst_police_list, 10);
        String serverUrl = Comman_url.url;
        try (ServerSocket closed = new ServerSocket(0)) {
            Comman_url.url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        toEnd(police);
        View footer = police.getAdapter().getView(10, null, police);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Offline, the list stops asking once the failed request has hidden the footer.
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        waitFor(() -> footer.getVisibility() == View.GONE);
        shadowOf(network).setActiveNetworkInfo(online);
        Comman_url.url = serverUrl;
        toEnd(police);
        rows(R.id.lst_police_list, 12);
        assertEquals("Police/getjson?start=10", asked("Police/getjson").get(1));
    }

    private List<String> asked(String prefix) {
        return server.requests().stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Scrolls to the top, then to the last row and the footer below it. */
    private static void toEnd(ListView list) {
        list.setSelection(0);
        idle();
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
    }
}
