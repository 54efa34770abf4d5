/*
 * Shows the kendra tab of call-letter rows, fetched in pages and appended as the user reaches the
 * bottom of the list. onCreateView builds the view once, and init adds a hidden progress footer
 * and a scroll listener. The listener starts Loaddata, and Loaddata's callback hands the body to
 * jsonparsing, which adds rows to the list given to the adapter and advances jobcount. The
 * loadingMore flag is shared by all three: it allows one request at a time, and it stays set once
 * a page comes back empty or unreadable.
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

public class Call_letter_kendra_tab_fragment extends Fragment {

    /**
     * Cached view; a non-null value means init has already run.
     */
    private View parentView;
    View footerView;
    private ListView lst_kendra;
    private job_info_adapter call_letter_adpt;
    private ArrayList<jobinfoitem> al_call_letter;
    /**
     * Guards the pager: true while a request is in flight or after the list has ended.
     */
    boolean loadingMore = false;
    /**
     * Offset for the next request, which steps 0, 10, 20 and so on for each non-empty page.
     */
    int jobcount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Building only on the first call keeps the rows and prevents a second footer from being
        // added.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.call_letter_kendra_tab_fragment, container, false);
            lst_kendra = (ListView) parentView.findViewById(R.id.lst_kendra);
            al_call_letter = new ArrayList<>();
            footerView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.progressbar, null, false);
            init();
        }
        return parentView;

    }

    private void init() {
        call_letter_adpt = new job_info_adapter(getFragmentManager(),getActivity(), R.layout.list_new_job_item, al_call_letter);

        // The footer is added before setAdapter, as older ListView versions require.
        lst_kendra.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        lst_kendra.setAdapter(call_letter_adpt);
        lst_kendra.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The sum equals the total only when the final position, which is the footer, is
                // in view; for example, 0 + 4 equals a total of 4.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Loaddata is called nowhere else, so the empty list's first page also loads
                // through this check.
                if ((lastInScreen == totalItemCount) && !(loadingMore) && NetworkCheck.isInternetOn(getActivity())) {
                    // Raised before the call so that repeated onScroll events at the bottom start
                    // only one request.
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    Loaddata();
                }
            }
        });

    }

    void Loaddata() {

        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // The offset goes as a string, and the first argument is fixed for this tab.
        Call<ResponseBody> responseBodyCall = apiCall.getcallletter("k",String.valueOf(jobcount));

        responseBodyCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    String responceResult = response.body().string();
                    if (responceResult != null) {
                        // This reset must come before jsonparsing, because parsing may raise the
                        // flag again to end paging.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // A body that cannot be read clears the flag and keeps jobcount, so the next
                    // scroll retries this page.
                    loadingMore = false;
                }
                // Reached after a read error as well as after parsing, so the spinner never stays
                // visible.
                footerView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call leaves the offset unchanged and clears the flag, so a later scroll
                // asks for the same page.
                loadingMore = false;
                footerView.setVisibility(View.GONE);


            }
        });
    }


    public void jsonparsing(String jsondata){

        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            // getString throws on a missing key, and the catch below ends the list.
            for (int i = 0;i<jsonArrayItem.length();i++)
            {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_call_letter.add(new jobinfoitem(jsonObjectTmp.getString("ID"),
                        jsonObjectTmp.getString("Jobtitle"),
                        jsonObjectTmp.getString("Description"),
                        jsonObjectTmp.getString("Letterurl"),
                        jsonObjectTmp.getString("Pdate")));
            }
            // Ten is added per non-empty page regardless of how many rows arrived; 7 rows still
            // move the offset from 10 to 20.
            if (jsonArrayItem.length() > 0) {
                jobcount = jobcount+10;
                call_letter_adpt.notifyDataSetChanged();
            } else {
                // no more rows
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            call_letter_adpt.notifyDataSetChanged();
        }
    }
}
