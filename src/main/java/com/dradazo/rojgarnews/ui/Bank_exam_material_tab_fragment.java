/*
 * Shows bank exam material in a list that loads more rows from the server each time the user
 * scrolls to its bottom. The scroll listener starts Loaddata when the last row is on screen, no
 * load is pending and the device is online. Loaddata requests the page at offset examcount and
 * hands the body to jsonparsing, which appends jobinfoitem rows and refreshes the adapter. Once a
 * page comes back empty or unreadable, loadingMore stays true and no further pages are requested.
 */
package com.dradazo.rojgarnews.ui;

import adapter.bank_exam_material_adapter;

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

public class Bank_exam_material_tab_fragment extends Fragment {

    /**
     * Cached across onCreateView calls, so the list, its rows and the paging offset survive the
     * view being asked for again.
     */
    private View parentView;
    private ListView lst_exam_material;
    private ArrayList<jobinfoitem> al_bank_exam_material;
    private bank_exam_material_adapter bank_exam_material_adpt;
    View footerView;
    boolean loadingMore = false;

    /**
     * Offset sent with each request. It grows by 10 per non-empty page, so after two pages the
     * next request asks for offset 20.
     */
    int examcount = 0;

    public Bank_exam_material_tab_fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.bank_exam_material_tab_fragment, container, false);
            lst_exam_material = (ListView) parentView.findViewById(R.id.lst_bank_exam_material);
            al_bank_exam_material = new ArrayList<>();

            LayoutInflater inflaterobj = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // progress footer shown while the next page loads
            footerView =  inflaterobj.inflate(R.layout.progressbar, null, false);
            init();

        }
        return parentView;
    }

    private void init() {
        bank_exam_material_adpt=new bank_exam_material_adapter(getFragmentManager(),getActivity(),R.layout.list_exam_info_item, al_bank_exam_material);
        // The footer is added before setAdapter, an order older Android releases require for
        // ListView footers.
        lst_exam_material.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        lst_exam_material.setAdapter(bank_exam_material_adpt);

        lst_exam_material.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. With 11 items and rows 5 to 10 shown, 5
                // + 6 = 11 equals the total and a load may start.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount)) {
                    if (!(loadingMore)) {
                        if (NetworkCheck.isInternetOn(getActivity())) {
                            // Set before the request so further onScroll calls while it runs do
                            // not start a second one. When offline, nothing is set and the next
                            // scroll tries again.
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
        Call<ResponseBody> responseBodyCall=apiCall.getibpsexammaterial(String.valueOf(examcount));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // Retrofit gives a null body for a non-2xx response. The flag is reset so the
                    // next scroll retries the same offset.
                    if (body == null) {
                        loadingMore = false;
                        footerView.setVisibility(View.GONE);
                        return;
                    }

                    String responceResult = body.string();
                    if (responceResult != null) {
                        // Cleared before parsing so that jsonparsing can set it back to true when
                        // the page marks the end of the list.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                }
                catch (IOException e)
                {
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure examcount is unchanged, so the next scroll asks for the
                // same page again.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects a JSON array of objects with ID, Materialtitle, Description, Materialurl and Pdate.
     * A parse error or missing key ends the list, and the rows added before it are shown.
     */
    public void jsonparsing(String jsondata) {

        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            JSONObject jsonObjectTmp;

            for (int i = 0; i < jsonArrayItem.length(); i++) {
                jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                // Every key is read with getString, which throws when one is missing. The
                // five-argument constructor leaves imgurl as "".
                al_bank_exam_material.add(new jobinfoitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Materialtitle"), jsonObjectTmp.getString("Description"), jsonObjectTmp.getString("Materialurl"), jsonObjectTmp.getString("Pdate")));
            }

            // The offset moves by a fixed 10 whatever the row count, so a page of 7 rows at offset
            // 0 still makes the next offset 10. An empty array instead leaves loadingMore true,
            // which ends paging.
            if(jsonArrayItem.length()>0) {
                examcount += 10;
                bank_exam_material_adpt.notifyDataSetChanged();
            }
            else
                loadingMore = true;
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            bank_exam_material_adpt.notifyDataSetChanged();
        }
    }
}
