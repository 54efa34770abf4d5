/*
 * Pager adapter for two tabs. Position 0 creates a new Exam_info_gujarat_tab_fragment and position
 * 1 a new Exam_info_kendra_tab_fragment.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradazo.rojgarnews.ui.Exam_info_gujarat_tab_fragment;
import com.dradazo.rojgarnews.ui.Exam_info_kendra_tab_fragment;

public class exam_info_type_adapter extends FragmentStatePagerAdapter{
    int NumOftabs;
    public exam_info_type_adapter(FragmentManager fm, int NumOfTabs)
    {
        super(fm);
        this.NumOftabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int i) {
        // Any other position gives null, so the tab count passed in should stay at two or fewer.
        switch (i)
        {
            case 0:
                return new Exam_info_gujarat_tab_fragment();
            case 1:
                return new Exam_info_kendra_tab_fragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // The pager shows as many pages as the caller states.
        return NumOftabs;
    }
}
