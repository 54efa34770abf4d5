/*
 * Shows a paged list of old papers for the job id passed in the arguments under "jid", loading
 * more from the server as the user scrolls to the bottom. A scroll listener set up in init calls
 * Loaddata, whose callback hands the response text to jsonparsing, which appends rows to
 * al_old_paper and refreshes the adapter. The scroll listener, the callbacks and the parser share
 * loadingMore and papercount. loadingMore blocks a second request while one is out and, once set
 * by jsonparsing, stops all further paging. papercount is the offset sent with the next request.
 * The inflated view is kept across onCreateView calls, so the list survives a return from the back
 * stack.
 */
package com.dradazo.rojgarnews.ui;

import adapter.old_paper_adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dradazo.rojgarnews.Approjgarnews;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.NetworkCheck;
import com.dradazo.rojgarnews.interfaces.ImageAPI;
import com.dradazo.rojgarnews.listitem.oldpaper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_old_paper_list extends Fragment {
    ListView lst_old_paper;
    old_paper_adapter ia_old_paper;
    ArrayList<oldpaper> al_old_paper;
    View footerView;
    /**
     * True while a request is out, and left true for good once a page comes back empty or
     * unreadable, which ends paging.
     */
    boolean loadingMore = false;
    String jid = "0";
    /**
     * Offset of the next page, raised by 10 for each non-empty page, so requests send 0, then 10,
     * then 20.
     */
    int papercount = 0;

    private View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built only once; when the fragment comes back from the back stack, the same view is
        // returned with its rows, offset and scroll listener, instead of starting a fresh list.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_old_paper_list, container, false);
            lst_old_paper = (ListView) parentView.findViewById(R.id.lst_paper_list);
            al_old_paper = new ArrayList<>();
            // Read only on first creation, so every page of this list is asked for with the same
            // job id.
            jid = getArguments().getString("jid");
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = mInflater.inflate(R.layout.progressbar, null, false);
            init();
        }
        // Set on every creation, since the title belongs to the activity and other screens change
        // it.
        getActivity().setTitle(R.string.oldpaper);
        loadads();

        return parentView;
    }

    private void loadads() {

        // Runs on each onCreateView, so a new banner request is made every time the view is shown.
        String adMobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), adMobBanner);
        AdView mAdView = (AdView)parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void init() {

        ia_old_paper = new old_paper_adapter(getFragmentManager(), getActivity(), R.layout.list_new_job_item, al_old_paper);
        lst_old_paper.addFooterView(footerView);
        // Hidden until a request is out, but as a footer it still counts in totalItemCount below.
        footerView.setVisibility(View.GONE);
        lst_old_paper.setAdapter(ia_old_paper);
        lst_old_paper.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The footer is counted, so an empty list gives first 0, visible 1 and total 1; 1
                // equals 1, so the first page is asked for without any scrolling, and later
                // reaching the footer row does the same.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // With no connection nothing is sent and loadingMore stays false, so the next
                    // scroll event tries again.
                    if (NetworkCheck.isInternetOn(getActivity())) {
                        loadingMore = true;
                        footerView.setVisibility(View.VISIBLE);
                        Loaddata();
                    }
                }
            }
        });
    }

    void Loaddata() {
        ImageAPI apicall = Approjgarnews.getInstance().getAdapter();
        // The offset is sent as a string next to the job id; the body is read below as a JSON
        // array for that slice.
        Call<ResponseBody> call = apicall.getoldpaper(jid, String.valueOf(papercount));
        call.enqueue(new Callback<ResponseBody>() {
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
                        // Cleared before jsonparsing so that an empty or unreadable page can set
                        // it back to true and end paging.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // A read error leaves paging open, so the next scroll to the bottom asks for
                    // the same offset again.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request leaves paging open, so the same offset is asked for on the next
                // scroll to the bottom.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    public void jsonparsing(String jsondata) {
        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            // getString throws when a key is missing, which sends control to the catch and ends
            // paging.
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);

                al_old_paper.add(new oldpaper(
                                jsonObjectTmp.getString("ID"),
                                jsonObjectTmp.getString("Jid"),
                                jsonObjectTmp.getString("Papertitle"),
                                jsonObjectTmp.getString("Description"),
                                jsonObjectTmp.getString("Paperurl"),
                                jsonObjectTmp.getString("Pdate")
                        )
                );
            }
            if (jsonArrayItem.length() > 0) {
                // The offset moves by a fixed 10 whatever the page size, so a page of 7 rows still
                // makes the next request ask for 10 more on.
                papercount +=10;
                ia_old_paper.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_old_paper.notifyDataSetChanged();
        }
    }

    /**
     * Puts the target in the fragdata container and pushes the change on the back stack, so Back
     * brings this fragment and its kept view back.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentManager fragmentManager;
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragdata, targetFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
