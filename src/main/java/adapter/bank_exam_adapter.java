/*
 * Supplies the pages of a tab pager: a new Bank_exam_pattern_tab_fragment at position 0 and a new
 * Bank_exam_material_tab_fragment at position 1, with the page count taken from the constructor.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradazo.rojgarnews.ui.Bank_exam_material_tab_fragment;
import com.dradazo.rojgarnews.ui.Bank_exam_pattern_tab_fragment;

public class bank_exam_adapter extends FragmentStatePagerAdapter {
    int NumOftabs;
    public bank_exam_adapter(FragmentManager fm,int NumOftabs) {
        super(fm);
        this.NumOftabs=NumOftabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Other positions leave f1 null, so a NumOftabs above 2 asks for pages this method cannot
        // supply.
        Fragment f1=null;
        switch (position){
            case 0:
                f1=new Bank_exam_pattern_tab_fragment();
                break;
            case 1:
                f1=new Bank_exam_material_tab_fragment();
                break;
        }
        return f1;
    }

    @Override
    public int getCount() {
        return NumOftabs;
    }
}
