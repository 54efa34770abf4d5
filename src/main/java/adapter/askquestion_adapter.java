/*
 * Lists user questions with their dates. On a tap, it opens Fragment_full_exam_info with the
 * question as title, the answer as description and the converted date. getconvertdate turns the
 * raw date string into dd/MM/yyyy for both the row and the detail view, choosing its input pattern
 * from the string's length alone. Each row is freshly inflated, and each tap replaces the fragdata
 * container and adds the change to the back stack.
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
import com.dradazo.rojgarnews.listitem.userquestionitem;
import com.dradazo.rojgarnews.ui.Fragment_full_exam_info;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class askquestion_adapter extends ArrayAdapter<userquestionitem> {
    Context context;
    LayoutInflater inflater;
    ArrayList<userquestionitem> al_userquestion;
    FragmentManager fragmentmanager;
    public askquestion_adapter(FragmentManager fm,Context context, int resource, ArrayList<userquestionitem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.al_userquestion = objects;
        this.fragmentmanager=fm;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated anew and convertView is ignored, so the texts and listener always
        // match this position.
        View view = inflater.inflate(R.layout.list_askquestion_item, parent, false);
        TextView tvquestion = (TextView) view.findViewById(R.id.tv_question);
        TextView tvqdate = (TextView) view.findViewById(R.id.tv_question_qdate);

        RelativeLayout rl_question=(RelativeLayout)view.findViewById(R.id.rl_userquestion);

        tvquestion.setText(al_userquestion.get(position).getQuestion());

        // A null date shows as "". Any other failure is only logged, and the date view keeps its
        // layout text.
        try {
            tvqdate.setText(getconvertdate(al_userquestion.get(position).getDate()));
        }catch (Exception e){
            Log.e("Dateex",e.toString());
        }
        rl_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(position);
            }
        });
        return view;
    }
    /**
     * Chooses the input pattern by length only: 10 characters are read as yyyy-MM-dd, and 20 as
     * yyyy-MMM-dd HH:mm:ss with an English month abbreviation in letters. Null or any other length
     * returns "". Either way the result is dd/MM/yyyy, so a 20-character value loses its time of
     * day.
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
        // Input and output are both UTC, so the day shown is the day sent.
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat outputformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        outputformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date ddate = null;
        String output = "";
        // A string of the right length that fails to parse also yields "" rather than an
        // exception. The formats keep their default lenient parsing, so an out-of-range field such
        // as month 13 rolls forward instead of failing.
        try {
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
        mbundle.putString("title",al_userquestion.get(position).getQuestion());
        mbundle.putString("description",al_userquestion.get(position).getAns());
        // The date is converted again here, so the detail view receives the same dd/MM/yyyy text
        // the row displays.
        mbundle.putString("pdate",getconvertdate(al_userquestion.get(position).getDate()));
        Fragment_full_exam_info f1 =new Fragment_full_exam_info();
        f1.setArguments(mbundle);
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        ft.replace(R.id.fragdata, f1);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }
}
