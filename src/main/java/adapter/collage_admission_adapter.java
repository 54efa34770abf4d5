/*
 * Fills a list with admission entries, each row showing a title and a published date rewritten as
 * day/month/year. getView builds a row per position and makes a tap on it call changeFragment,
 * which packs that entry into a Bundle and swaps a detail fragment into the fragdata container.
 * getconvertdate feeds both the row text and the Bundle, so the list and the detail screen get the
 * same date string.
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
import com.dradazo.rojgarnews.listitem.Collageadmissionitem;
import com.dradazo.rojgarnews.ui.Fragment_full_new_job;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class collage_admission_adapter extends ArrayAdapter<Collageadmissionitem> {

    Context context;
    /**
     * The same list object handed to super, which ArrayAdapter counts from, so any position passed
     * to getView or changeFragment indexes this list directly.
     */
    final ArrayList<Collageadmissionitem> al_admission;
    LayoutInflater inflater;
    /**
     * Commits the detail transaction; the layout it hosts must hold a view with id fragdata for
     * the replace to find its container.
     */
    FragmentManager fragmentmanager;

    public collage_admission_adapter(FragmentManager fragmentmanager, Context context, int resource, ArrayList<Collageadmissionitem> al_admission) {
        super(context, resource, al_admission);
        this.context = context;
        this.al_admission = al_admission;
        this.fragmentmanager = fragmentmanager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Inflates a new row on every call rather than reusing convertView, so nothing set for an
     * earlier position carries over. The listener captures position and looks the entry up again
     * only when tapped.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        Collageadmissionitem clgadmission = al_admission.get(position);
        View view = inflater.inflate(R.layout.list_new_job_item, parent, false);
        TextView tvtitle = (TextView) view.findViewById(R.id.txt_new_job_title);
        TextView tvpdate = (TextView) view.findViewById(R.id.txt_new_job_pdate);
        RelativeLayout rl_new_job = (RelativeLayout) view.findViewById(R.id.rl_new_job);

        tvtitle.setText(clgadmission.getTitle());
        // A null date shows as "". Any other failure is only logged, and the date view keeps its
        // layout text.
        try{
            tvpdate.setText(getconvertdate(clgadmission.getPdate()));
            Log.e("My date",al_admission.get(position).getPdate());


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
     * Picks the input pattern from the text length alone: 20 characters fit "yyyy-MMM-dd HH:mm:ss"
     * with a three-letter English month, 10 fit "yyyy-MM-dd". Any other length, or text that fails
     * to parse, yields "". For example, a 10-character value with month 03 and day 05 comes out as
     * "05/03/" followed by its year; the time of a 20-character value is dropped.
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
     * Sends title, description, the web URL under the key "joburl" and the already converted date
     * under "pdate". addToBackStack lets Back undo the replace and return to this list.
     */
    private void changeFragment(final int position) {

        final Bundle bundle = new Bundle();
        bundle.putString("title",al_admission.get(position).getTitle());
        bundle.putString("description",al_admission.get(position).getDescription());
        bundle.putString("joburl",al_admission.get(position).getWeburl());
        bundle.putString("pdate",getconvertdate(al_admission.get(position).getPdate()));

        Fragment_full_new_job llf = new Fragment_full_new_job();
        llf.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
        fragmentTransaction.replace(R.id.fragdata,llf);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

}
