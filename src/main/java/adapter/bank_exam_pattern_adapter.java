/*
 * Lists bank exam patterns by title and date. On a tap, it opens Fragment_full_bank_exam_pattern
 * with the pattern's title, description and converted date. getconvertdate reformats the raw date
 * to dd/MM/yyyy for both the row and the detail view, picking its input pattern by string length.
 * Each tap replaces the fragdata container and adds the change to the back stack.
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
import com.dradazo.rojgarnews.listitem.Bankexampatternitem;
import com.dradazo.rojgarnews.ui.Fragment_full_bank_exam_pattern;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class bank_exam_pattern_adapter extends ArrayAdapter<Bankexampatternitem> {
    Context context;
    LayoutInflater inflater;
    ArrayList<Bankexampatternitem> al_examinfo;
    FragmentManager fragmentmanager;

    public bank_exam_pattern_adapter(FragmentManager fm, Context context, int resource, ArrayList<Bankexampatternitem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.al_examinfo = objects;
        this.fragmentmanager=fm;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so the click listener set below
        // always belongs to this position.
        View view = inflater.inflate(R.layout.list_exam_info_item, parent, false);
        TextView tvtitle = (TextView) view.findViewById(R.id.txt_exam_info_title);
        TextView tvpdate = (TextView) view.findViewById(R.id.txt_exam_info_pdate);
        RelativeLayout rl_new_job=(RelativeLayout)view.findViewById(R.id.rl_exam_info);

        tvtitle.setText(al_examinfo.get(position).getExamtitle());
        // A null date shows as "". Any other failure is only logged, and the date view keeps its
        // layout text.
        try {
            tvpdate.setText(getconvertdate(al_examinfo.get(position).getPdate()));
        }catch (Exception e){
            Log.e("Dateex",e.toString());
        }

        rl_new_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(position);
            }
        });
        return view;
    }
    /**
     * Only two input shapes are accepted: 10 characters as yyyy-MM-dd, and 20 characters as
     * yyyy-MMM-dd HH:mm:ss with an English month abbreviation. Null or any other length gives "".
     * Both shapes come out as dd/MM/yyyy, discarding any time of day.
     */
    private String getconvertdate(String date){
        if (date == null) {
            return "";
        }
        System.out.println(date.length());
        DateFormat input = null;
        if(date.length()==20){
            input = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        }
        if(date.length()==10){
            input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        if(input==null){
            return "";
        }
        // Parsed and formatted as UTC, so the day shown is the day sent.
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat outputformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        outputformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date ddate = null;
        String output = "";
        try {
            // On a ParseException the empty output is returned, so the caller never sees an
            // exception from a badly formed date. Lenient parsing stays on, so out-of-range fields
            // roll over rather than failing.
            ddate = input.parse(date);
        }
        catch (ParseException e) {
            return output;
        }
        output = outputformat.format(ddate);
        return output;
    }
    private void changeFragment(int position) {
        Bundle mbundle=new Bundle();
        mbundle.putString("title",al_examinfo.get(position).getExamtitle());
        mbundle.putString("description",al_examinfo.get(position).getDescription());
        // The date is reconverted here, giving the detail fragment the same dd/MM/yyyy text the
        // row shows.
        mbundle.putString("pdate",getconvertdate(al_examinfo.get(position).getPdate()));
        Fragment_full_bank_exam_pattern f1 =new Fragment_full_bank_exam_pattern();
        f1.setArguments(mbundle);
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        ft.replace(R.id.fragdata, f1);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }
}
