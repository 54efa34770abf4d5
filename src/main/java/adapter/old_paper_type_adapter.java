/*
 * Pager adapter for two tabs. Position 0 creates a new old_paper_gujarat_tab_fragment and position
 * 1 a new old_paper_kendra_tab_fragment.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradazo.rojgarnews.ui.old_paper_gujarat_tab_fragment;
import com.dradazo.rojgarnews.ui.old_paper_kendra_tab_fragment;

public class old_paper_type_adapter extends FragmentStatePagerAdapter{
    int NumOftabs;
    public old_paper_type_adapter(FragmentManager fm, int NumOfTabs)
    {
        super(fm);
        this.NumOftabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int i) {
        // A position outside 0 and 1 returns null, so the tab count given should be at most two.
        switch (i)
        {
            case 0:
                return new old_paper_gujarat_tab_fragment();
            case 1:
                return new old_paper_kendra_tab_fragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Reports the tab count passed to the constructor as the number of pages.
        return NumOftabs;
    }
}
