/*
 * Shows the kendra tab of exam-info rows, requesting a new page whenever the user scrolls to the
 * end of the list. onCreateView builds the view once, and init wires a hidden progress footer and
 * a scroll listener that calls Loaddata. The callback passes the body to jsonparsing, which
 * appends examinfoitem rows to the list given to the adapter and steps examcount. All three steps
 * share loadingMore, which allows one request at a time and stays true for good after an empty or
 * unparsable page.
 */
package com.dradazo.rojgarnews.ui;

import adapter.exam_info_adapter;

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
import com.dradazo.rojgarnews.listitem.examinfoitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Exam_info_kendra_tab_fragment extends Fragment {

    private View parentView;
    View footerView;
    /**
     * Uses the call-letter kendra layout and list id for exam rows.
     */
    private ListView lst_kendra;
    private exam_info_adapter exam_info_adpt;
    private ArrayList<examinfoitem> al_exam_info;
    /**
     * Set while a request is outstanding or after the list has ended; only false lets the scroll
     * listener fetch.
     */
    boolean loadingMore = false;
    /**
     * Next offset, which advances 0, 10, 20 and so on per non-empty page.
     */
    int examcount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After the first call, the same view with its loaded rows is returned, and init does not
        // run again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.call_letter_kendra_tab_fragment, container, false);
            lst_kendra = (ListView) parentView.findViewById(R.id.lst_kendra);
            al_exam_info = new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.progressbar, null, false);
            init();
        }
        return parentView;

    }

    private void init() {
        exam_info_adpt = new exam_info_adapter(getFragmentManager(),getActivity(), R.layout.list_exam_info_item, al_exam_info);

        // The footer goes in before setAdapter, as older ListView versions require.
        lst_kendra.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        lst_kendra.setAdapter(exam_info_adpt);
        lst_kendra.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The last visible position matches the total only at the bottom; for example, 6 +
                // 5 = 11 against a total of 11.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // This is the only caller of Loaddata, so the initial page is loaded through it as
                // well.
                if ((lastInScreen == totalItemCount) && !(loadingMore) && NetworkCheck.isInternetOn(getActivity())) {
                    // Raised first so that repeated onScroll calls at the bottom start a single
                    // request.
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    Loaddata();
                }
            }
        });

    }

    void Loaddata() {

        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // The offset goes as text, with a fixed first argument for this tab.
        Call<ResponseBody> responseBodyCall = apiCall.getexaminfo("k",String.valueOf(examcount));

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
                        // The reset must come before parsing so that an empty page can set the
                        // flag back to true.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // An unreadable body clears the flag and leaves examcount alone, so the next
                    // scroll repeats this page.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The flag is cleared without moving the offset, so a later scroll retries the
                // same request.
                loadingMore = false;
                footerView.setVisibility(View.GONE);


            }
        });
    }


    public void jsonparsing(String jsondata){

        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            // A missing key makes getString throw, and the catch below ends the list.
            for (int i = 0;i<jsonArrayItem.length();i++)
            {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_exam_info.add(new examinfoitem(jsonObjectTmp.getString("ID"),
                        jsonObjectTmp.getString("Examtitle"),
                        jsonObjectTmp.getString("Examdetail"),
                        jsonObjectTmp.getString("Pdate")));
            }
            // Adds 10 whatever the page holds: 2 rows still move examcount from 30 to 40.
            if (jsonArrayItem.length() > 0) {
                examcount = examcount+10;
                exam_info_adpt.notifyDataSetChanged();
            } else {
                // no more rows
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            exam_info_adpt.notifyDataSetChanged();
        }
    }
}
