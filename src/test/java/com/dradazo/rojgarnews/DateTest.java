/*
 * Checks the date column of eight list adapters in two ways. The first test gives each adapter six
 * rows whose dates are the two accepted server forms plus four near misses, then compares the
 * shown texts with SHOWN, so only exact matches may convert and everything else must show empty.
 * The second test builds one row with a null date for each adapter and taps that row's clickable
 * view in the running activity. It then expects a new detail screen whose "pdate" argument is the
 * empty string.
 */
package com.dradazo.rojgarnews;

import static org.junit.Assert.*;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradazo.rojgarnews.listitem.Bankexampatternitem;
import com.dradazo.rojgarnews.listitem.Collageadmissionitem;
import com.dradazo.rojgarnews.listitem.examinfoitem;
import com.dradazo.rojgarnews.listitem.jobinfoitem;
import com.dradazo.rojgarnews.listitem.oldpaper;
import com.dradazo.rojgarnews.listitem.policeitem;
import com.dradazo.rojgarnews.listitem.userquestionitem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

import adapter.askquestion_adapter;
import adapter.bank_exam_material_adapter;
import adapter.bank_exam_pattern_adapter;
import adapter.collage_admission_adapter;
import adapter.exam_info_adapter;
import adapter.job_info_adapter;
import adapter.old_paper_adapter;
import adapter.police_adapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every list shows its rows' dates as dd/MM/yyyy from the two forms that the server sends, and opens a row without one. */
public class DateTest extends PortalTest {
    /**
     * Each entry pairs by index with SHOWN. The first two are the accepted forms: a numeric
     * yyyy-MM-dd, and a yyyy-MMM-dd HH:mm:ss with a month name. Each of the rest breaks one part:
     * a one-digit month, missing seconds, letters in place of the month, and a misspelled month
     * name.
     */
    private static final List<String> SENT = Arrays.asList("2018-03-09", "2018-Mar-09 10:15:00",
            "2018-3-09", "2018-03-09 10:15", "2018-xx-09", "2018-Mxr-09 10:15:00");
    /**
     * Both accepted forms of 9 March 2018 print as 09/03/2018, and every other input prints as an
     * empty string, not as its raw text.
     */
    private static final List<String> SHOWN = Arrays.asList("09/03/2018", "09/03/2018", "", "", "", "");

    @Test
    public void everyListConvertsBothFormsAndNothingElse() {
        // Fixes the default zone so that parsing and formatting, and so the expected texts, do not
        // depend on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Context context = RuntimeEnvironment.getApplication();
        // Only the texts from getView are read here and no row is tapped, so no fragment manager
        // is passed.
        assertEquals(SHOWN, shown(new job_info_adapter(null, context, 0, items(d -> new jobinfoitem("1", "t", "d", "u", d))), R.id.txt_new_job_pdate));
        assertEquals(SHOWN, shown(new bank_exam_material_adapter(null, context, 0, items(d -> new jobinfoitem("1", "t", "d", "u", d))), R.id.txt_new_job_pdate));
        assertEquals(SHOWN, shown(new exam_info_adapter(null, context, 0, items(d -> new examinfoitem("1", "t", "d", d))), R.id.txt_exam_info_pdate));
        assertEquals(SHOWN, shown(new bank_exam_pattern_adapter(null, context, 0, items(d -> new Bankexampatternitem("1", "t", "d", d))), R.id.txt_exam_info_pdate));
        assertEquals(SHOWN, shown(new old_paper_adapter(null, context, 0, items(d -> new oldpaper("1", "1", "t", "d", "u", d))), R.id.txt_new_job_pdate));
        assertEquals(SHOWN, shown(new police_adapter(null, context, 0, items(d -> new policeitem("1", "t", "d", "u", d))), R.id.txt_police_pdate));
        assertEquals(SHOWN, shown(new collage_admission_adapter(null, context, 0, items(d -> new Collageadmissionitem("1", "t", "d", "u", d))), R.id.txt_new_job_pdate));
        assertEquals(SHOWN, shown(new askquestion_adapter(null, context, 0, items(d -> new userquestionitem("1", "q", "a", d))), R.id.tv_question_qdate));
    }

    @Test
    public void rowWithoutDateOpensItsDetail() {
        // Sets up the running activity, whose fragment manager each adapter below is given for
        // opening its detail.
        start();
        FragmentManager screens = activity.getSupportFragmentManager();
        List<ArrayAdapter<?>> adapters = Arrays.asList(
                new job_info_adapter(screens, activity, 0, one(new jobinfoitem("1", "t", "d", "u", null))),
                new bank_exam_material_adapter(screens, activity, 0, one(new jobinfoitem("1", "t", "d", "u", null))),
                new exam_info_adapter(screens, activity, 0, one(new examinfoitem("1", "t", "d", null))),
                new bank_exam_pattern_adapter(screens, activity, 0, one(new Bankexampatternitem("1", "t", "d", null))),
                new old_paper_adapter(screens, activity, 0, one(new oldpaper("1", "1", "t", "d", "u", null))),
                new police_adapter(screens, activity, 0, one(new policeitem("1", "t", "d", "u", null))),
                new collage_admission_adapter(screens, activity, 0, one(new Collageadmissionitem("1", "t", "d", "u", null))),
                new askquestion_adapter(screens, activity, 0, one(new userquestionitem("1", "q", "a", null))));
        FrameLayout parent = new FrameLayout(activity);
        for (ArrayAdapter<?> adapter : adapters) {
            // Kept so the test can prove that the tap replaced the shown fragment and did not
            // leave it in place.
            Fragment list = shown();
            // The row's view that takes its taps.
            views(adapter.getView(0, null, parent)).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
            idle();
            assertNotSame(list, shown());
            // A null date reaches the detail as an empty "pdate", not as null.
            assertEquals("", shown().getArguments().getString("pdate"));
        }
    }

    /**
     * Wraps the single item in a mutable ArrayList, the same list type that items() builds.
     */
    private static <T> ArrayList<T> one(T item) {
        return new ArrayList<>(Collections.singletonList(item));
    }

    /**
     * Builds one item for each SENT entry in order, so the texts from shown() line up index by
     * index with SHOWN.
     */
    private static <T> ArrayList<T> items(Function<String, T> item) {
        ArrayList<T> items = new ArrayList<>();
        for (String date : SENT) {
            items.add(item.apply(date));
        }
        return items;
    }

    /**
     * Inflates each row with no recycled view and reads the TextView with dateId, giving one text
     * per row in adapter order.
     */
    private static List<String> shown(ArrayAdapter<?> adapter, int dateId) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            dates.add(((TextView) adapter.getView(i, null, parent).findViewById(dateId)).getText().toString());
        }
        return dates;
    }
}
