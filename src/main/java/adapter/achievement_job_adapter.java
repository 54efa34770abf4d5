/*
 * Lists jobs by title and, when a row is tapped, swaps the fragdata container to a
 * Fragment_achievement_list for that job. getView builds each row and hands its position to the
 * row's click listener. changeFragment uses that position to read the job's ID from the same list
 * the adapter was built with. The transaction goes on the back stack, so Back returns to this
 * list.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.listitem.Jobitem;
import com.dradazo.rojgarnews.ui.Fragment_achievement_list;

import java.util.ArrayList;

public class achievement_job_adapter extends ArrayAdapter<Jobitem> {
    Context context;
    LayoutInflater inflater;
    ArrayList<Jobitem> al_job;
    FragmentManager fragmentmanager;

    public achievement_job_adapter(FragmentManager fm,Context context, int resource, ArrayList<Jobitem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.al_job = objects;
        this.fragmentmanager=fm;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // its own listener bound to its own position.
        View view = inflater.inflate(R.layout.list_job_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.txt_job_title);
        RelativeLayout rl_new_job=(RelativeLayout) view.findViewById(R.id.rl_job);
        tv.setText(al_job.get(position).getJobtitle());
        rl_new_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(position);
            }
        });
        return view;
    }
    private void changeFragment(int position) {
        Bundle mbundle=new Bundle();
        // The item is read when the row is tapped, not when it was drawn, and the new fragment
        // receives its ID under the key "jid".
        mbundle.putString("jid",al_job.get(position).getID());
        Fragment_achievement_list f1 =new Fragment_achievement_list();
        f1.setArguments(mbundle);
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        ft.replace(R.id.fragdata, f1);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }
}
