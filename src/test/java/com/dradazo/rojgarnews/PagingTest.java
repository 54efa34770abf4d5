/*
 * Checks how lists ask the server for pages of ten rows as their footer scrolls into view. Paging
 * goes on past a short page and stops after an empty one. A page lost to a dead address is asked
 * again once back online. A 500 answer is retried in every list, and a page with an unreadable row
 * shows the readable rows and ends the list. The tests swap Comman_url.url between the PortalTest
 * server, a closed port and pointAppAt's fixed-answer server, and count requests by path and
 * query.
 */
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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Lists load ten rows a page as their end shows. */
public class PagingTest extends PortalTest {

    @Test
    public void nextPageWhenEndShowsUntilAnEmptyPage() {
        start();
        ListView gujarat = rows(R.id.lst_gujarat, 10);
        // Only one request so far, for the page that starts at 0.
        assertEquals(List.of("Newjob/getjson?type=g&start=0"), asked("Newjob/getjson?type=g"));
        toEnd(gujarat);
        // The second page adds two rows, for 12 in all.
        rows(R.id.lst_gujarat, 12);
        assertEquals("Primary Teacher Recruitment 2018", texts(row(gujarat, 11)).get(0));
        toEnd(gujarat);
        // The short page does not end paging: the start grows by ten per page rather than by rows
        // received, so the requests go 0, 10, 20.
        waitFor(() -> asked("Newjob/getjson?type=g").size() == 3);
        assertEquals("Newjob/getjson?type=g&start=20", asked("Newjob/getjson?type=g").get(2));
        toEnd(gujarat);
        toEnd(gujarat);
        assertEquals(3, asked("Newjob/getjson?type=g").size());
        // After the empty third page, two more scrolls ask for nothing, and the adapter still
        // holds 12 rows plus the footer.
        assertEquals(12, gujarat.getAdapter().getCount() - 1);
    }

    @Test
    public void failedPageIsAskedAgain() throws IOException {
        start();
        menu(R.id.menu_police);
        ListView police = rows(R.id.lst_police_list, 10);
        String serverUrl = Comman_url.url;
        // Port 0 binds a free port; closing the socket at the end of the try leaves an address
        // nobody listens on, so the next page fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Comman_url.url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        toEnd(police);
        // Position 10 is the footer below the ten rows; it shows while the page is being asked
        // for.
        View footer = police.getAdapter().getView(10, null, police);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Offline, the list stops asking once the failed request has hidden the footer.
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        waitFor(() -> footer.getVisibility() == View.GONE);
        // The saved network state and the real URL are put back before scrolling again.
        shadowOf(network).setActiveNetworkInfo(online);
        Comman_url.url = serverUrl;
        toEnd(police);
        rows(R.id.lst_police_list, 12);
        // The failed attempt went to the closed port, so the server's log holds only the first
        // page and this retry with the same start of 10.
        assertEquals("Police/getjson?start=10", asked("Police/getjson").get(1));
    }

    @Test
    public void errorStatusIsAskedAgainInEveryList() throws IOException {
        String serverUrl = Comman_url.url;
        // Every request is answered with status 500; serverUrl keeps the working server so that
        // each list can be switched back.
        List<String> asked = pointAppAt(500, "error".getBytes(StandardCharsets.UTF_8));
        String failing = Comman_url.url;
        start();
        for (int section : LISTS) {
            // Each section's first load goes to the failing server; once that server has been
            // asked, the URL is switched back, and the lists fill only if they ask again.
            Comman_url.url = failing;
            int before = asked.size();
            menu(section);
            waitFor(() -> asked.size() > before);
            Comman_url.url = serverUrl;
            waitFor(this::filled);
        }
        // The lists that a job's row opens.
        for (int section : new int[] {R.id.menu_oldpaper, R.id.menu_achievement}) {
            menu(section);
            // These two sections first list jobs in lst_gujarat; the list that a job's row opens
            // is the load that is made to fail.
            ListView jobs = rows(R.id.lst_gujarat, 1);
            Comman_url.url = failing;
            int before = asked.size();
            tap(jobs, 0);
            waitFor(() -> asked.size() > before);
            Comman_url.url = serverUrl;
            waitFor(this::filled);
        }
    }

    @Test
    public void unreadablePageShowsItsRowsAndEndsTheList() throws IOException {
        // One row carrying every field that any list reads, sent with a second row that holds only
        // an ID.
        String row = "{\"ID\":\"1\",\"Jid\":\"1\",\"Jobtitle\":\"Row\",\"Materialtitle\":\"Row\",\"Examtitle\":\"Row\","
                + "\"Papertitle\":\"Row\",\"Title\":\"Row\",\"Question\":\"Row\",\"Ans\":\"A\",\"Description\":\"D\","
                + "\"Examdetail\":\"D\",\"Imgurl\":\"a.png\",\"Joburl\":\"u\",\"Letterurl\":\"u\",\"Materialurl\":\"u\","
                + "\"Paperurl\":\"u\",\"Resulturl\":\"u\",\"Weburl\":\"u\",\"Pdate\":\"2018-03-09\",\"Qdate\":\"2018-03-09\"}";
        // asked records every path that the fixed server receives, images included.
        List<String> asked = pointAppAt(("[" + row + ",{\"ID\":\"2\"}]").getBytes(StandardCharsets.UTF_8));
        start();
        for (int section : LISTS) {
            menu(section);
            checkOneRowAndEnded(asked);
        }
        for (int section : new int[] {R.id.menu_oldpaper, R.id.menu_achievement}) {
            menu(section);
            tap(rows(R.id.lst_gujarat, 1), 0);
            checkOneRowAndEnded(asked);
        }
    }

    /**
     * Menu items whose screens hold server-filled lists; oldpaper and achievement also appear in
     * the loops that follow a job's row.
     */
    private static final int[] LISTS = {R.id.menu_new_job, R.id.menu_study_material, R.id.menu_job_result,
            R.id.menu_call_letter, R.id.menu_exam_info, R.id.menu_oldpaper, R.id.menu_achievement, R.id.menu_bank_exam,
            R.id.menu_police, R.id.menu_collageadmission, R.id.menu_gk, R.id.menu_history, R.id.menu_current_affairs,
            R.id.menu_test, R.id.menu_shortcut, R.id.menu_askquestion};

    /** Whether every list of the shown screen has a row above its footer. */
    private boolean filled() {
        return lists().stream().allMatch(list -> list.getCount() > 1);
    }

    private void checkOneRowAndEnded(List<String> asked) {
        // Each list must show the one readable row plus its footer, so its count is 2 after the
        // scrolls.
        waitFor(this::filled);
        List<String> pages = pages(asked);
        for (ListView list : lists()) {
            toEnd(list);
            toEnd(list);
            assertEquals(2, list.getCount());
        }
        // No new data request after the scrolls shows that every list treated the page as its
        // last.
        assertEquals(pages, pages(asked));
    }

    /** The requests for data, which all carry a query; images are asked for by name alone. */
    private static List<String> pages(List<String> asked) {
        // Streaming over a synchronizedList is not atomic, so its own lock is held while the
        // server thread may still be adding.
        synchronized (asked) {
            return asked.stream().filter(r -> r.contains("?")).collect(Collectors.toList());
        }
    }

    private List<String> asked(String prefix) {
        return server.requests().stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Scrolls to the top, then to the last row and the footer below it. */
    private static void toEnd(ListView list) {
        // Starting from the top makes the jump to the last position a real scroll, even when the
        // list already sat at its end.
        list.setSelection(0);
        idle();
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
    }
}
