/*
 * Builds one list row per police item and, when a row is tapped, opens a detail fragment for that
 * item. getView fills the title and a reformatted date. It also attaches a click listener that
 * captures the row position. changeFragment reads the same al_police list at that position to fill
 * the fragment's arguments. getconvertdate is shared by both paths, so the list and the detail
 * screen show the same date text.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.listitem.policeitem;
import com.dradazo.rojgarnews.ui.Fragment_full_new_job;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class police_adapter extends ArrayAdapter<policeitem> {
    FragmentManager fragmentmanager;
    Context context;
    /**
     * Rows are read straight from this list by index, so it must hold the same items, in the same
     * order, as the adapter's own list.
     */
    ArrayList<policeitem> al_police;
    LayoutInflater inflater;

    public police_adapter(FragmentManager fragmentManager, Context context, int resource, ArrayList<policeitem> objects) {
        super(context, resource, objects);
        this.context = context;
        al_police = objects;
        fragmentmanager = fragmentManager;
        // The inflater is fetched once here and reused for every row in getView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        policeitem police = al_police.get(position);

        // Each call inflates a new row from the layout rather than reusing convertView.
        View rowview = inflater.inflate(R.layout.list_police_item, parent, false);

        TextView tvtitle = (TextView) rowview.findViewById(R.id.txt_police_title);
        TextView tvpdate = (TextView) rowview.findViewById(R.id.txt_police_pdate);
        RelativeLayout rl_new_job = (RelativeLayout) rowview.findViewById(R.id.rl_police);

        tvtitle.setText(police.getTitle());
        // The catch means a failure in the date or logging step leaves the date text unset but
        // still returns the row with its title and click handler.
        try {
            tvpdate.setText(getconvertdate(police.getPdate()));
            Log.e("My date", al_police.get(position).getPdate());
        } catch (Exception ex) {
            Log.e("Dateex",ex.toString());
        }

        // position is final so the listener can capture it, and each row opens its own item.
        rl_new_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(position);
            }
        });

        return rowview;
    }

    // Converts "yyyy-MMM-dd HH:mm:ss" or "yyyy-MM-dd" to "dd/MM/yyyy"; returns "" for other lengths or unparseable input
    private String getconvertdate(String pdate) {
        if (pdate == null) {
            return "";
        }
        System.out.println(pdate.length());
        SimpleDateFormat sdfinstring = null;
        // The expected lengths come from the patterns: "yyyy-MMM-dd HH:mm:ss" is 4+1+3+1+2+1+8 =
        // 20 characters and "yyyy-MM-dd" is 4+1+2+1+2 = 10.
        if (pdate.length() == 20) {
            sdfinstring = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        }if(pdate.length() == 10)
        {
            sdfinstring = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        if (sdfinstring == null) {
            return "";
        } else {
            // Parsing and formatting both use UTC, so the calendar day is not shifted by the
            // device's time zone.
            sdfinstring.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat sdfoutstring = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            sdfoutstring.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return sdfoutstring.format(sdfinstring.parse(pdate));
            } catch (ParseException ex) {
            }
        }
        return "";
    }

    private void changeFragment(final int position) {

        Bundle bundle = new Bundle();

        // The bundle keys are read by the detail fragment; "joburl" carries the item's material
        // URL.
        bundle.putString("title", al_police.get(position).getTitle());
        bundle.putString("description", al_police.get(position).getDescription());
        bundle.putString("joburl", al_police.get(position).getMaterialurl());
        // This is the same reformatted date as the list row, so it is empty when the stored date
        // has an unexpected length or does not parse.
        bundle.putString("pdate", getconvertdate(al_police.get(position).getPdate()));

        Fragment_full_new_job fragment = new Fragment_full_new_job();
        fragment.setArguments(bundle);
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        // The fragment replaces whatever is in the fragdata container. addToBackStack lets the
        // back button return to the list.
        ft.replace(R.id.fragdata, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }
}
