/*
 * Supplies the pages of a tab pager: a new Call_letter_gujarat_tab_fragment at position 0 and a
 * new Call_letter_kendra_tab_fragment at position 1, with the page count taken from the
 * constructor.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradazo.rojgarnews.ui.Call_letter_gujarat_tab_fragment;
import com.dradazo.rojgarnews.ui.Call_letter_kendra_tab_fragment;

public class call_letter_type_adapter extends FragmentStatePagerAdapter {
    int NumOftabs;
    public call_letter_type_adapter(FragmentManager fm,int NumOftabs) {
        super(fm);
        this.NumOftabs=NumOftabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 and 1 return null, so a NumOftabs above 2 would ask for pages this
        // method does not create.
        Fragment f1=null;
        switch (position){
            case 0:
                f1=new Call_letter_gujarat_tab_fragment();
                break;
            case 1:
                f1=new Call_letter_kendra_tab_fragment();
                break;
        }
        return f1;
    }

    @Override
    public int getCount() {
        return NumOftabs;
    }
}
