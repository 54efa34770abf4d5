/*
 * Builds a two-tab screen for one menu section. The "section" argument picks the activity title,
 * the two tab labels and the pager adapter that supplies the pages, and then the TabLayout and
 * ViewPager are wired to follow each other. The inflated view is cached in a field, so every later
 * onCreateView call skips the build and only sets the activity title again from the kept title
 * field.
 */
package com.dradazo.rojgarnews.ui;

import adapter.achievement_type_adapter;
import adapter.bank_exam_adapter;
import adapter.call_letter_type_adapter;
import adapter.exam_info_type_adapter;
import adapter.new_job_type_adapter;
import adapter.old_paper_type_adapter;
import adapter.result_type_adapter;
import adapter.studymaterial_type_adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradazo.rojgarnews.R;

/**
 * Shows the two tabs of the section whose menu id is given under "section": Gujarat and Kendra,
 * or pattern and material for bank exams.
 */
public class Fragment_tab_host extends Fragment {
    private View parentView;
    /**
     * String resource id for the activity title. It is set only while the view is first built,
     * then reused on each later onCreateView.
     */
    private int title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and kept, so the tabs and their loaded rows come back from the back stack.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_tab_host, container, false);
            TabLayout tabLayout = (TabLayout) parentView.findViewById(R.id.tab_layout);
            ViewPager viewPager = (ViewPager) parentView.findViewById(R.id.viewpager);
            // The tab fragments hand their getFragmentManager() to their list adapters, which
            // replace R.id.fragdata: they must live in the activity's manager, not a child one.
            FragmentManager fm = getFragmentManager();
            // Gujarat and Kendra are the default labels, and only the bank exam case replaces
            // them.
            int first = R.string.gujarat, second = R.string.kendra;
            PagerAdapter adapter;
            // The arguments must carry the "section" int, since a missing bundle would make this
            // call fail on null. Any id not listed here, including R.id.menu_new_job, falls to the
            // new jobs default.
            switch (getArguments().getInt("section")) {
                case R.id.menu_study_material:
                    title = R.string.study_material;
                    adapter = new studymaterial_type_adapter(fm, 2);
                    break;
                case R.id.menu_job_result:
                    title = R.string.job_result;
                    adapter = new result_type_adapter(fm, 2);
                    break;
                case R.id.menu_call_letter:
                    title = R.string.call_letter;
                    adapter = new call_letter_type_adapter(fm, 2);
                    break;
                case R.id.menu_exam_info:
                    title = R.string.exam_info;
                    adapter = new exam_info_type_adapter(fm, 2);
                    break;
                case R.id.menu_oldpaper:
                    title = R.string.oldpaper;
                    adapter = new old_paper_type_adapter(fm, 2);
                    break;
                case R.id.menu_achievement:
                    title = R.string.achievement;
                    adapter = new achievement_type_adapter(fm, 2);
                    break;
                case R.id.menu_bank_exam:
                    title = R.string.bank_exam;
                    first = R.string.pattern;
                    second = R.string.material;
                    adapter = new bank_exam_adapter(fm, 2);
                    break;
                default:
                    title = R.string.new_job;
                    adapter = new new_job_type_adapter(fm, 2);
            }
            // The tabs carry only labels, and tab and page are matched by position through the two
            // listeners below, so the label order must follow the adapter's page order.
            tabLayout.addTab(tabLayout.newTab().setText(first));
            tabLayout.addTab(tabLayout.newTab().setText(second));
            viewPager.setAdapter(adapter);
            // Both directions are needed: swiping moves the selected tab, and tapping a tab moves
            // the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        }
        // Runs on every call, including when the cached view is returned, so coming back from the
        // back stack restores this section's title.
        getActivity().setTitle(title);
        return parentView;
    }
}
