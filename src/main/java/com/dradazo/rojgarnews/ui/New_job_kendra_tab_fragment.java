/*
 * Fills a list of job entries page by page from the getnewjob request with "k" as its first
 * argument, the same flow New_job_gujarat_tab_fragment runs with "g". The view, adapter and hidden
 * progress footer are set up once; the scroll listener calls Loaddata when the last item is on
 * screen. The request callback passes the body text to jsonparsing, which appends rows and
 * advances jobcount. loadingMore is shared by the listener, the callbacks and the parser: it
 * blocks a second request while one runs, and it is left set after an empty or unreadable page to
 * end loading.
 */
package com.dradazo.rojgarnews.ui;

import adapter.job_info_adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dradazo.rojgarnews.Approjgarnews;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.NetworkCheck;
import com.dradazo.rojgarnews.interfaces.ImageAPI;
import com.dradazo.rojgarnews.listitem.jobinfoitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_job_kendra_tab_fragment extends Fragment
{

    private ListView lst_kendra;
    private ArrayList<jobinfoitem> al_new_job;
    private job_info_adapter new_job_adpt;
    private View parentView;
    /**
     * Guards onScroll: set when a request starts, cleared when it ends, and kept true by
     * jsonparsing once no more pages are to be read.
     */
    boolean loadingMore = false;
    /**
     * Offset of the next page as a decimal string argument; it rises by 10 after each non-empty
     * page, e.g. 0, then 10, then 20.
     */
    int jobcount=0;
    View footerView;
    public New_job_kendra_tab_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (parentView == null) {
            // The null check makes this block run once: a recreated view gets the same list,
            // adapter and loaded rows back instead of starting over.
            parentView = inflater.inflate(R.layout.new_job_kendra_tab_fragment,
                    container, false);

            lst_kendra=(ListView)parentView.findViewById(R.id.lst_kendra);
            al_new_job=new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.progressbar, null, false);
            init();
        }
        return parentView;
    }
    private  void  init()
    {
        new_job_adpt=new job_info_adapter(getFragmentManager(),getActivity(),R.layout.list_new_job_item,al_new_job);
        // Adding the footer before setting the adapter keeps it working on older platform versions
        // that refuse a footer added later.
        lst_kendra.addFooterView(footerView);
        // Gone rather than removed, so the footer still counts as one item in totalItemCount.
        footerView.setVisibility(View.GONE);
        lst_kendra.setAdapter(new_job_adpt);
        lst_kendra.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is visible
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: first item 0, 8 on screen, total 8 (7 rows plus footer) gives 0 + 8 =
                // 8, so a page is asked for. The flag is set before the call so the many onScroll
                // events of one scroll do not queue duplicate requests; with no connection the
                // flag stays clear for a later try.
                if (lastInScreen == totalItemCount && !(loadingMore) && NetworkCheck.isInternetOn(getActivity())) {
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    Loaddata();
                }
            }
        });
    }

    void Loaddata() {
        ImageAPI myInterface = Approjgarnews.getInstance().getAdapter();
        // jobcount is read here when the call is built, so it holds the value left by the last
        // non-empty page.
        Call<ResponseBody> call = myInterface.getnewjob("k",String.valueOf(jobcount));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // A null body (an error status) clears the flag too, so the next scroll retries.
                    String responceResult = body != null ? body.string() : null;
                    if (responceResult != null) {
                        // The reset must come before jsonparsing, since the parser may set the
                        // flag back to true to stop loading.
                        loadingMore=false;
                        jsonparsing(responceResult);
                    } else {
                        loadingMore=false;
                    }

                } catch (IOException e) {
                    loadingMore=false;
                }
                // Hides the progress row on every outcome of a received response, after parsing
                // has finished.
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call does not move jobcount, so the same offset is requested on the
                // next scroll to the end.
                loadingMore=false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Input must be a JSON array of objects holding string keys ID, Jobtitle, Description, Joburl,
     * Pdate and Imgurl. Any parse error ends the list.
     */
    public void jsonparsing(String jsondata)
    {
        try
        {
            // Text that is not a JSON array throws here before any row is added, so the earlier
            // pages stay as they were.
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_new_job.add(new jobinfoitem(jsonObjectTmp.getString("ID"),
                        jsonObjectTmp.getString("Jobtitle"),
                        jsonObjectTmp.getString("Description"),
                        jsonObjectTmp.getString("Joburl"),
                        jsonObjectTmp.getString("Pdate"),
                        jsonObjectTmp.getString("Imgurl")));
            }

            if(jsonArrayItem.length()>0)
            {
                // Adds 10 regardless of how many rows arrived; after a 3-row page the next request
                // still sends an offset 10 higher.
                jobcount+=10;
                new_job_adpt.notifyDataSetChanged();
            }
            else
            {
                // No more pages: stop further loading
                loadingMore=true;
            }
        }
        catch (Exception ex)
        {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            new_job_adpt.notifyDataSetChanged();
        }
    }
}
