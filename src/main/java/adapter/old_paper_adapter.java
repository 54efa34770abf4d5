/*
 * Lists old exam papers as rows of paper title and a date rewritten as day/month/year, borrowing
 * the new-job row layout. A tap calls changeFragment, which places the paper's title, description,
 * link and converted date in a Bundle and shows them in a new Fragment_full_new_job in the
 * fragdata container. getconvertdate supplies the same date text to the row and to that Bundle.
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
import com.dradazo.rojgarnews.listitem.oldpaper;
import com.dradazo.rojgarnews.ui.Fragment_full_new_job;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class old_paper_adapter extends ArrayAdapter<oldpaper> {

    Context context;
    /**
     * The same list object passed to super, so positions from ArrayAdapter index this list
     * directly.
     */
    final ArrayList<oldpaper> al_old_paper;
    LayoutInflater inflater;
    /**
     * Must manage the layout holding fragdata, since changeFragment replaces that container.
     */
    FragmentManager fragmentmanager;

    public old_paper_adapter(FragmentManager fragmentmanager, Context context, int resource,ArrayList<oldpaper> al_old_paper) {
        super(context, resource, al_old_paper);
        this.context = context;
        this.al_old_paper = al_old_paper;
        this.fragmentmanager = fragmentmanager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A new row is inflated for each call and convertView is not reused. The item is read once for
     * display, and the listener reads it again by position when tapped.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        oldpaper oldpaper = al_old_paper.get(position);
        View view = inflater.inflate(R.layout.list_new_job_item, parent, false);
        TextView tvtitle = (TextView) view.findViewById(R.id.txt_new_job_title);
        TextView tvpdate = (TextView) view.findViewById(R.id.txt_new_job_pdate);
        RelativeLayout rl_new_job = (RelativeLayout) view.findViewById(R.id.rl_new_job);

        tvtitle.setText(oldpaper.getPapertitle());
        // A null date shows as "". Any other failure is only logged, and the date view keeps its
        // layout text.
        try{
            tvpdate.setText(getconvertdate(oldpaper.getPdate()));
            Log.e("My date",al_old_paper.get(position).getPdate());


        }
        catch (Exception e){
            Log.e("Dateex",e.toString());
        }


        rl_new_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeFragment(position);
            }
        });


        return view;

    }
    /**
     * The length alone picks the pattern: 20 characters are parsed as "yyyy-MMM-dd HH:mm:ss" with
     * an English month abbreviation, 10 as "yyyy-MM-dd". Any other length or a failed parse
     * returns "". A 10-character value with month 12 and day 01 gives "01/12/" plus the year; the
     * time part of the longer form is not kept.
     */
    private String getconvertdate(String date){
        if (date == null) {
            return "";
        }

        System.out.println(date.length());
        SimpleDateFormat inpuformate=null;

        if(date.length()==20){
            inpuformate = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        }

        if(date.length()==10) {
            inpuformate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        if(inpuformate==null){

            return "";
        }
        // The text is read and written as UTC, so the day shown is the day sent.
        inpuformate.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outpuformate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        outpuformate.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date T1 = null;
        try {
            T1 = inpuformate.parse(date);
        } catch (ParseException e) {
            return "";
        }


        return outpuformate.format(T1);

    }

    /**
     * The paper's link goes under the key "joburl" because the detail fragment is the one used for
     * jobs. "pdate" holds the converted text, and addToBackStack lets Back return here.
     */
    private void changeFragment(final int position) {

        final Bundle bundle = new Bundle();
        bundle.putString("title",al_old_paper.get(position).getPapertitle());
        bundle.putString("description",al_old_paper.get(position).getDescription());
        bundle.putString("joburl",al_old_paper.get(position).getPaperurl());
        bundle.putString("pdate",getconvertdate(al_old_paper.get(position).getPdate()));

        Fragment_full_new_job llf = new Fragment_full_new_job();
        llf.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
        fragmentTransaction.replace(R.id.fragdata,llf);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

}
