/*
 * Lists jobs by title only, with no date, in the job row layout. Tapping a row replaces the
 * fragdata container with a new Fragment_old_paper_list, passing that job's ID so the next screen
 * can show papers for it.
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
import com.dradazo.rojgarnews.ui.Fragment_old_paper_list;

import java.util.ArrayList;

public class old_paper_job_adapter extends ArrayAdapter<Jobitem> {

    Context context;
    /**
     * The same list object given to super, so positions from ArrayAdapter index it directly.
     */
    final ArrayList<Jobitem> al_job;
    LayoutInflater inflater;
    FragmentManager fragmentmanager;

    public old_paper_job_adapter(FragmentManager fragmentmanager, Context context, int resource,ArrayList<Jobitem> al_job) {
        super(context, resource, al_job);
        this.context = context;
        this.al_job = al_job;
        this.fragmentmanager = fragmentmanager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Inflates a new row each time without reusing convertView; the listener captures position for
     * changeFragment.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.list_job_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.txt_job_title);
        RelativeLayout rl_new_job = (RelativeLayout) view.findViewById(R.id.rl_job);
        tv.setText(al_job.get(position).getJobtitle());


        rl_new_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeFragment(position);
            }
        });

        return view;

    }

    /**
     * Only the key "jid" is set. The replace uses a fade and is added to the back stack, so Back
     * brings this job list back.
     */
    private void changeFragment(final int position) {

        final Bundle bundle = new Bundle();
        bundle.putString("jid",al_job.get(position).getID());
        Fragment_old_paper_list oplf = new Fragment_old_paper_list();
        oplf.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
        fragmentTransaction.replace(R.id.fragdata,oplf);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}
