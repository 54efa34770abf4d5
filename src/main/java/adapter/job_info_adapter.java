/*
 * Lists job notices as rows with a title and a date rewritten as day/month/year, reusing the
 * new-job row layout. Tapping a row calls changeFragment, which copies the job's title,
 * description, image name, link and date into a Bundle for a new Fragment_full_new_job placed in
 * fragdata. getconvertdate turns the raw date into the text used by both the row and the detail
 * screen.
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
import com.dradazo.rojgarnews.listitem.jobinfoitem;
import com.dradazo.rojgarnews.ui.Fragment_full_new_job;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class job_info_adapter extends ArrayAdapter<jobinfoitem> {

    Context context;
    /**
     * The very list given to super, so ArrayAdapter's count matches the positions used in getView
     * and changeFragment.
     */
    final ArrayList<jobinfoitem> al_new_job;
    LayoutInflater inflater;
    /**
     * Its host layout needs the fragdata container, because changeFragment replaces it.
     */
    FragmentManager fragmentmanager;

    public job_info_adapter(FragmentManager fragmentmanager, Context context, int resource,ArrayList<jobinfoitem> al_new_job) {
        super(context, resource, al_new_job);
        this.context = context;
        this.al_new_job = al_new_job;
        this.fragmentmanager = fragmentmanager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Each call inflates its own row rather than reusing convertView. The listener captures
     * position, and the job is fetched again from the list at tap time.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.list_new_job_item, parent, false);

        TextView tvtitle = (TextView) view.findViewById(R.id.txt_new_job_title);
        TextView tvpdate = (TextView) view.findViewById(R.id.txt_new_job_pdate);
        RelativeLayout rl_new_job = (RelativeLayout) view.findViewById(R.id.rl_new_job);

        tvtitle.setText(al_new_job.get(position).getJobtitle());
        // A null date shows as "". Any other failure is only logged, and the date view keeps its
        // layout text.
        try{
            tvpdate.setText(getconvertdate(al_new_job.get(position).getPdate()));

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
     * The pattern is chosen by length only: 20 characters mean "yyyy-MMM-dd HH:mm:ss" with a
     * three-letter English month, 10 mean "yyyy-MM-dd". Other lengths, or text the pattern
     * rejects, return "". A 10-character value with month 07 and day 09 turns into "09/07/"
     * followed by the year; the time in the 20-character form is dropped.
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
     * Unlike the other detail Bundles, this one also carries "imgurl". "pdate" holds the already
     * converted text, "" if the raw date was unusable. The back-stack entry makes Back return to
     * the list.
     */
    private void changeFragment(final int position) {

        final Bundle bundle = new Bundle();
        bundle.putString("title",al_new_job.get(position).getJobtitle());
        bundle.putString("description",al_new_job.get(position).getDescription());
        bundle.putString("imgurl",al_new_job.get(position).getImgurl());
        bundle.putString("joburl",al_new_job.get(position).getJoburl());
        bundle.putString("pdate",getconvertdate(al_new_job.get(position).getPdate()));

        Fragment_full_new_job llf = new Fragment_full_new_job();
        llf.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
        fragmentTransaction.replace(R.id.fragdata,llf);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

}
