/*
 * Acts as the one activity that swaps section fragments into R.id.fragdata. onCreate first checks
 * the stored user id and hands off to Login when it is "0". Otherwise it creates the Rojgarnews
 * folder on external storage and, on a fresh start, shows the new jobs section. Menu picks go
 * through getsection, which maps an item id to a new fragment, and then changeFragment, which
 * swaps that fragment in with a fade and a back stack entry.
 */
package com.dradazo.rojgarnews.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dradazo.rojgarnews.Approjgarnews;
import com.dradazo.rojgarnews.R;

import java.io.File;

/**
 * Hosts every section in R.id.fragdata. Without a registered user it sends the user to Login;
 * otherwise it opens on the new jobs and the options menu switches sections.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A UID of "0" means no registered user. finish() and return keep this activity from
        // setting its layout or staying behind Login.
        if (Approjgarnews.getInstance().getSharedPrefs().getUID().equals("0")) {
            startActivity(new Intent(MainActivity.this, Login.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // The image adapters and full-image screens keep their copies in this folder.
        new File(Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews").mkdirs();
        // On recreation the fragment manager restores the current section itself, so this runs
        // only on a fresh start. This first section is not put on the back stack, so Back from it
        // leaves the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragdata, getsection(R.id.menu_new_job))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An id that getsection does not map returns null and falls through to the default menu
        // handling.
        Fragment fragment = getsection(item.getItemId());
        if (fragment == null) {
            return super.onOptionsItemSelected(item);
        }
        changeFragment(fragment);
        return true;
    }

    /**
     * The eight tabbed sections all use Fragment_tab_host and are told apart by the menu id stored
     * under "section". Each call builds a new fragment, and any other id yields null.
     */
    private Fragment getsection(int id) {
        switch (id) {
            case R.id.menu_new_job:
            case R.id.menu_study_material:
            case R.id.menu_job_result:
            case R.id.menu_call_letter:
            case R.id.menu_exam_info:
            case R.id.menu_oldpaper:
            case R.id.menu_achievement:
            case R.id.menu_bank_exam:
                Bundle bundle = new Bundle();
                bundle.putInt("section", id);
                Fragment_tab_host fragment = new Fragment_tab_host();
                fragment.setArguments(bundle);
                return fragment;
            case R.id.menu_police:
                return new Fragment_police();
            case R.id.menu_collageadmission:
                return new Fragment_college_admission();
            case R.id.menu_gk:
                return new Fragment_general_knowledge();
            case R.id.menu_history:
                return new Fragment_history();
            case R.id.menu_current_affairs:
                return new Fragment_current_affair();
            case R.id.menu_test:
                return new Fragment_test();
            case R.id.menu_shortcut:
                return new Fragment_shortcut();
            case R.id.menu_askquestion:
                return new Fragment_askquestion();
            case R.id.menu_inquiry:
                return new Fragment_inquiry();
            case R.id.menu_aboutus:
                return new Fragment_aboutus();
        }
        return null;
    }

    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragdata, targetFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // With a back stack entry, Back returns to the previous section. Fragment_tab_host keeps
        // its built view, so it comes back with its tabs as they were left.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
