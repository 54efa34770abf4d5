/*
 * Lists achievement job entries, loading them page by page from the getjob request with "g" and an
 * offset, and shows them through achievement_job_adapter. onCreateView builds the view once and
 * calls init to add a hidden progress footer, set the adapter and install a scroll listener that
 * calls Loaddata at the end of the list. The request callback gives the body text to jsonparsing,
 * which turns each object into a two-value Jobitem and advances jobcount. loadingMore keeps
 * requests from overlapping and, left set after an empty or unreadable page, ends loading.
 */
package com.dradazo.rojgarnews.ui;

import adapter.achievement_job_adapter;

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
import com.dradazo.rojgarnews.listitem.Jobitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class achievement_gujarat_tab_fragment extends Fragment
{
    private ListView lst_gujarat;
    private ArrayList<Jobitem> al_achievement;
    private achievement_job_adapter achievement_adpt;
    private View parentView;
    /**
     * True from the start of a request until its callback; also left true by jsonparsing after the
     * last page, which shuts off onScroll's loading.
     */
    boolean loadingMore = false;
    /**
     * Next offset to request: 0, then 10, 20 and so on, one step per non-empty page.
     */
    int jobcount=0;
    View footerView;
    public achievement_gujarat_tab_fragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (parentView == null) {
            // Runs once per fragment instance; later calls return the same view with its rows and
            // offset, so no refetch happens.
            parentView = inflater.inflate(R.layout.achievement_gujarat_tab_fragment,
                    container, false);
            lst_gujarat=(ListView)parentView.findViewById(R.id.lst_gujarat);
            al_achievement=new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.progressbar, null, false);
            init();
        }
        return parentView;
    }

    private  void  init()
    {
        achievement_adpt=new achievement_job_adapter(getFragmentManager(),getActivity(),R.layout.list_new_job_item,al_achievement);
        // Placed before setAdapter, which ListView on older platform versions requires for
        // footers.
        lst_gujarat.addFooterView(footerView);
        // Hidden rather than removed, so it adds one to totalItemCount.
        footerView.setVisibility(View.GONE);
        lst_gujarat.setAdapter(achievement_adpt);
        lst_gujarat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is visible
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // E.g. first 0 plus 11 visible equals a total of 11 (10 rows plus the footer), so
                // the next page is requested. The flag goes up before the call so the repeated
                // onScroll calls of the same gesture start nothing more; without a connection
                // nothing is set and a later scroll retries.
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
        // Sends the current offset as a string, e.g. "0" for the first page.
        Call<ResponseBody> call = myInterface.getjob("g",String.valueOf(jobcount));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // A null body (an error status) clears the flag too, so the next scroll retries.
                    String responceResult = body != null ? body.string() : null;
                    if (responceResult != null) {
                        // Reset before parsing so that jsonparsing can set it again to mark the
                        // end of the list.
                        loadingMore=false;
                        jsonparsing(responceResult);
                    } else {
                        loadingMore=false;
                    }

                } catch (IOException e) {
                    loadingMore=false;
                }
                // Hides the progress row after any received response, whether parsed, empty-bodied
                // or unreadable.
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // jobcount does not move on failure, so the next scroll to the end retries the
                // same offset.
                loadingMore=false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads a JSON array of objects with only the string keys ID and Jobtitle. A parse error ends
     * the list.
     */
    public void jsonparsing(String jsondata)
    {
        try
        {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                // Each row takes only two values; getString throws if either key is absent.
                al_achievement.add(new Jobitem(jsonObjectTmp.getString("ID"),
                        jsonObjectTmp.getString("Jobtitle")));
            }

            if(jsonArrayItem.length()>0)
            {
                // Adds 10 however many rows came back; a 5-row page moves the offset from 0 to 10.
                jobcount+=10;
                achievement_adpt.notifyDataSetChanged();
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
            achievement_adpt.notifyDataSetChanged();
        }
    }
}
