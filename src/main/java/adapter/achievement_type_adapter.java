/*
 * Supplies the pages of a tab pager: a new achievement_gujarat_tab_fragment at position 0 and a
 * new achievement_kendra_tab_fragment at position 1, with the page count taken from the
 * constructor.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradazo.rojgarnews.ui.achievement_gujarat_tab_fragment;
import com.dradazo.rojgarnews.ui.achievement_kendra_tab_fragment;

public class achievement_type_adapter extends FragmentStatePagerAdapter {
    int NumOftabs;
    public achievement_type_adapter(FragmentManager fm,int NumOftabs) {
        super(fm);
        this.NumOftabs=NumOftabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position falls through the switch and returns null, so a NumOftabs above 2
        // asks for pages this method does not make.
        Fragment f1=null;
        switch (position){
            case 0:
                f1=new achievement_gujarat_tab_fragment();
                break;
            case 1:
                f1=new achievement_kendra_tab_fragment();
                break;
        }
        return f1;
    }

    @Override
    public int getCount() {
        return NumOftabs;
    }
}
