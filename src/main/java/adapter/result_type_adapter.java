/*
 * Supplies the two pages of a results tab pager: position 0 builds the Gujarat results fragment
 * and position 1 builds the Kendra one. The page count comes from the constructor argument.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradazo.rojgarnews.ui.Job_result_gujarat_tab_fragment;
import com.dradazo.rojgarnews.ui.Job_result_kendra_tab_fragment;

public class result_type_adapter extends FragmentStatePagerAdapter {

    int NumOftabs;

    public result_type_adapter(FragmentManager fm, int NumberOfTabs) {
        super(fm);
        this.NumOftabs = NumberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Job_result_gujarat_tab_fragment();
            case 1:
                return new Job_result_kendra_tab_fragment();
            default:
                // Only positions 0 and 1 have a fragment; any other position returns null.
                return null;
        }
    }

    @Override
    public int getCount() {
        // The pager asks for this many pages, so positions run from 0 to NumOftabs − 1.
        return NumOftabs;
    }
}
