/*
 * Shows a list of items that loads further pages whenever the user scrolls to its last row.
 * onCreateView inflates the view once and calls init, which attaches an adapter over al_old_paper,
 * a hidden progress footer and a scroll listener. At the end of the list Loaddata requests the
 * page at offset jobcount, and jsonparsing appends its rows and moves the offset on. All of these
 * share the loadingMore flag: it is raised before each request, lowered when a reply arrives or
 * fails, and raised permanently once a page is empty or cannot be parsed.
 */
package com.dradazo.rojgarnews.ui;

import adapter.old_paper_job_adapter;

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

public class old_paper_gujarat_tab_fragment extends Fragment {
    private View parentView;
    private ListView lst_gujarat;
    /**
     * The adapter reads this list directly, so appending to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private ArrayList<Jobitem> al_old_paper;
    private old_paper_job_adapter old_paper_adpt;
    View footerView;
    /**
     * Guards against overlapping requests, and stays true after the last page so scrolling stops
     * triggering loads.
     */
    boolean loadingMore = false;
    /**
     * Offset of the next page to request: 0, then 10, 20 and so on, one step per non-empty page.
     */
    int jobcount = 0;

    public old_paper_gujarat_tab_fragment() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused, so init runs once per fragment instance and the rows loaded
        // so far are not lost when the view is requested again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.old_paper_gujarat_tab_fragment, container, false);
            lst_gujarat = (ListView) parentView.findViewById(R.id.lst_gujarat);
            al_old_paper = new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }

        return parentView;

    }

    private void init() {
        old_paper_adpt = new old_paper_job_adapter(getFragmentManager(), getActivity(), R.layout.list_new_job_item, al_old_paper);
        // Added before setAdapter, as older Android versions require for footers.
        lst_gujarat.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        lst_gujarat.setAdapter(old_paper_adpt);
        lst_gujarat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 5 and visibleItemCount 9 give 14; if totalItemCount is
                // 14, the last row is on screen and a load starts.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == (totalItemCount)) && !(loadingMore)) {
                    // With no connection nothing is requested and the flag stays false, so a later
                    // scroll event tries again.
                    if (NetworkCheck.isInternetOn(getActivity())) {
                        // Raised before sending so the many scroll events at the end cannot start
                        // a second request for the same page.
                        loadingMore = true;
                        footerView.setVisibility(View.VISIBLE);
                        Loaddata();
                    }

                }

            }
        });
    }

    void Loaddata() {
        final ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // The first argument is always "g" here; the offset is sent as text, e.g. "10" for the
        // second page.
        Call<ResponseBody> responseBodyCall = apiCall.getjob("g", String.valueOf(jobcount));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            // On Android, Retrofit runs these callbacks on the main thread, which is why views are
            // updated directly.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // A missing body leaves jobcount unchanged, so the next scroll to the end asks for
                // the same page again.
                if (body == null) {
                    loadingMore = false;
                    footerView.setVisibility(View.GONE);
                    return;
                }
                try {
                    String responceResult = body.string();
                    if (responceResult != null) {
                        // Lowered before jsonparsing runs, since that method may raise it again to
                        // mark the end of the list; lowering it afterwards would allow endless
                        // requests.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // A failed body read keeps the offset and allows a retry.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure leaves the offset alone so the same page is
                // retried later.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Appends one page of items. A parse error ends the list.
     */
    public void jsonparsing(String jsondata) {
        try {
            // Each array element must be an object with string fields ID and Jobtitle; anything
            // else throws into the catch below.
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            JSONObject jsonObjectTmp;
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_old_paper.add(new Jobitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Jobtitle")));

            }
            if (jsonArrayItem.length() > 0) {
                // Steps by 10 regardless of how many items arrived, e.g. a page of 4 still moves
                // the offset from 10 to 20.
                jobcount = jobcount + 10;
                old_paper_adpt.notifyDataSetChanged();
            } else {
                // no more pages: keep further loads blocked
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            old_paper_adpt.notifyDataSetChanged();
        }
    }
}
