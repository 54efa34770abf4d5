/*
 * Shows bank exam patterns in a list that pages in more rows from the server as the user reaches
 * its end. onScroll calls Loaddata once the last row is visible, loadingMore is false and the
 * network is up. The Retrofit callback passes the body text to jsonparsing, which appends
 * Bankexampatternitem rows and advances examcount. A page that is empty or fails to parse leaves
 * loadingMore true, so this fragment instance stops requesting more.
 */
package com.dradazo.rojgarnews.ui;

import adapter.bank_exam_pattern_adapter;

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
import com.dradazo.rojgarnews.listitem.Bankexampatternitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bank_exam_pattern_tab_fragment extends Fragment {

    private ListView lst_exam_pattern;
    /**
     * Inflated once. Later onCreateView calls return this same view, keeping its loaded rows and
     * offset.
     */
    private View parentView;
    private ArrayList<Bankexampatternitem> al_bank_exam_pattern;
    private bank_exam_pattern_adapter bank_exam_pattern_adpt;
    View footerView;
    /**
     * Serves as both the in-flight guard and the end-of-list marker: it is true during a request
     * and left true after the last page.
     */
    boolean loadingMore = false;

    int examcount = 0;

    public Bank_exam_pattern_tab_fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (parentView == null) {
            parentView = inflater.inflate(R.layout.bank_exam_pattern_tab_fragment, container, false);
            lst_exam_pattern = (ListView) parentView.findViewById(R.id.lst_bank_exam_pattern);
            al_bank_exam_pattern = new ArrayList<>();

            LayoutInflater inflaterobj = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // progress footer shown while the next page loads
            footerView =  inflaterobj.inflate(R.layout.progressbar, null, false);
            // init runs only on the first inflation, so the adapter, footer and scroll listener
            // are attached once.
            init();
        }
        return parentView;
    }

    private void init() {
        bank_exam_pattern_adpt=new bank_exam_pattern_adapter(getFragmentManager(),getActivity(),R.layout.list_exam_info_item, al_bank_exam_pattern);
        lst_exam_pattern.addFooterView(footerView);
        // Hidden at first. onScroll shows it when a request starts, and each callback path hides
        // it again.
        footerView.setVisibility(View.GONE);
        lst_exam_pattern.setAdapter(bank_exam_pattern_adpt);

        lst_exam_pattern.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount)) {
                    if (!(loadingMore)) {
                        // When offline, the load is skipped without setting the flag, so scrolling
                        // again after reconnecting resumes paging.
                        if (NetworkCheck.isInternetOn(getActivity())) {
                            loadingMore = true;
                            footerView.setVisibility(View.VISIBLE);
                            Loaddata();
                        }
                    }
                }
            }
        });
    }

    void Loaddata()
    {
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // The first request sends "0". Each later one sends the offset reached by the pages parsed
        // so far.
        Call<ResponseBody> responseBodyCall=apiCall.getibpsexampattern(String.valueOf(examcount));
        // enqueue runs the call off the main thread. Retrofit on Android delivers the callbacks on
        // the main thread, where the footer and adapter are touched.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        loadingMore = false;
                        footerView.setVisibility(View.GONE);
                        return;
                    }

                    // string() reads the whole body into memory and may throw IOException, which
                    // lands in the catch below.
                    String responceResult = body.string();

                    if (responceResult != null) {
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                }
                catch (IOException e)
                {
                    // A read failure re-allows loading without moving examcount, so the same page
                    // is asked for again.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The JSON title key here is "Jobtitle", not "Materialtitle". A JSONException ends the
     * list, and the rows parsed before it are shown.
     */
    public void jsonparsing(String jsondata) {

        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            JSONObject jsonObjectTmp;

            for (int i = 0; i < jsonArrayItem.length(); i++) {
                jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                // Description and Pdate are read with getString as well, so a row missing either
                // throws and stops the loop there.
                al_bank_exam_pattern.add(new Bankexampatternitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Jobtitle"), jsonObjectTmp.getString("Description"), jsonObjectTmp.getString("Pdate")));
            }

            if(jsonArrayItem.length()>0) {
                // The step is a fixed 10 regardless of the rows returned, so offsets go 0, 10, 20
                // for three non-empty pages.
                examcount += 10;
                bank_exam_pattern_adpt.notifyDataSetChanged();
            }
            else
                loadingMore = true;
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            bank_exam_pattern_adpt.notifyDataSetChanged();
        }
    }


}
