/*
 * Shows a paged list of job results fetched from the server with the code "g", and fetches the
 * next page each time the user scrolls to the end. The layout is built once per fragment and
 * reused. Loaddata requests the page at offset jobcount, and its callback passes the body to
 * jsonparsing, which appends rows, advances jobcount and refreshes the adapter. The shared flag
 * loadingMore is set before each request and cleared when the reply or failure arrives. It is set
 * again for good when a page is empty or unreadable, which stops further loads.
 */
package com.dradazo.rojgarnews.ui;

import adapter.job_info_adapter;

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

public class Job_result_gujarat_tab_fragment extends Fragment {
    View footerView;
    /**
     * Guards against overlapping loads, since onScroll fires many times during one scroll; nothing
     * clears it once jsonparsing has set it.
     */
    boolean loadingMore = false;

    /**
     * Kept across calls, so the layout, list, adapter and footer are built only on the first
     * onCreateView.
     */
    private View parentView;

    private ListView lst_gujarat;
    private job_info_adapter job_result_adpt;
    private ArrayList<jobinfoitem> al_job_result;
    /**
     * Offset sent with each request; it grows by 10 per non-empty page whatever that page's size,
     * e.g. 0, then 10, then 20.
     */
    int jobcount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (parentView == null) {
            parentView = inflater.inflate(R.layout.job_result_gujarat_tab_fragment, container, false);
            lst_gujarat = (ListView) parentView.findViewById(R.id.lst_gujarat);
            al_job_result = new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.progressbar, null, false);
            init();
        }
        return parentView;
    }

    private void init() {
        job_result_adpt = new job_info_adapter(getFragmentManager(), getActivity(), R.layout.list_new_job_item, al_job_result);
        // The footer is added before setAdapter and hidden at once, so it takes no room until a
        // load starts.
        lst_gujarat.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        lst_gujarat.setAdapter(job_result_adpt);
        lst_gujarat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer: with 10 rows, first visible 4 and 7 visible,
                // lastInScreen is 11, equal to 11, so the end is reached.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // Offline, nothing changes and loadingMore stays false, so a later scroll
                    // event tries again.
                    if (NetworkCheck.isInternetOn(getActivity())) {
                        loadingMore = true;
                        footerView.setVisibility(View.VISIBLE);
                        Loaddata();
                    }
                }
            }
        });
    }
    void Loaddata()
    {
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        Call<ResponseBody> responseBodyCall = apiCall.getjobresult("g",String.valueOf(jobcount));
        // Retrofit runs these callbacks on the main thread on Android, which the view updates
        // below need.
        responseBodyCall.enqueue(new Callback<ResponseBody> () {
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
                        // Cleared before parsing so that jsonparsing can set it back to true to
                        // end paging.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // jobcount is unchanged here, so the next scroll to the end requests the same
                // offset again.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }});
    }
    public void jsonparsing(String jsondata)
    {
        try
        {
            // Each element must carry all five keys. A missing key ends parsing and the list,
            // and the rows already added are shown.
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_job_result.add(new jobinfoitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Jobtitle"), jsonObjectTmp.getString("Description"), jsonObjectTmp.getString("Resulturl"), jsonObjectTmp.getString("Pdate")));
            }
            // Example: a first page of 10 rows moves jobcount from 0 to 10; an empty array leaves
            // it as it is and blocks every later load.
            if (jsonArrayItem.length() > 0) {
                jobcount = jobcount + 10;
                job_result_adpt.notifyDataSetChanged();
            }
            else
                loadingMore = true;
        }
        catch (Exception e)
        {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            job_result_adpt.notifyDataSetChanged();
        }
    }
}
