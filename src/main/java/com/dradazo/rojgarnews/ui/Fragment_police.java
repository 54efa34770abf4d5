/*
 * Shows the police list as an endless ListView: each time the last row comes into view, Loaddata
 * asks the server for the next slice by offset, and jsonparsing appends the returned rows to
 * al_police and refreshes police_adapter. The scroll listener, the request callbacks and the
 * parser share the flag loadingMore. It lets only one request run at a time and, once an empty or
 * unreadable page arrives, blocks all later requests. The field count holds the offset of the next
 * request. The inflated view is built once and reused, so the loaded rows remain when the fragment
 * is shown again.
 */
package com.dradazo.rojgarnews.ui;

import adapter.police_adapter;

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
import com.dradazo.rojgarnews.listitem.policeitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_police extends Fragment {
    ListView lst_police;
    police_adapter ia_police;
    ArrayList<policeitem> al_police;
    View footerView;
    /**
     * Set when a request starts and cleared by its callback; jsonparsing leaves it true after an
     * empty or bad page, which stops paging for this view.
     */
    boolean loadingMore = false;
    /**
     * Offset for the next request: 0 at first, then 10 more after each page that had rows.
     */
    int count = 0;
    private View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A kept view skips inflation and init, so the list, its rows and count carry over when
        // the fragment returns.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_police, container, false);
            lst_police = (ListView) parentView.findViewById(R.id.lst_police_list);
            al_police = new ArrayList<>();
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = mInflater.inflate(R.layout.progressbar, null, false);
            init();
        }
        // Runs on every creation because the title is shared by the activity and other screens set
        // their own.
        getActivity().setTitle(R.string.police);
        loadads();

        return parentView;
    }

    private void loadads() {

        // Read on each onCreateView together with the banner load, so each showing of the view
        // asks for a fresh ad.
        String adMobBanner = "ca-app-pub-0000000000000000~0000000000";
        MobileAds.initialize(getActivity(), adMobBanner);
        AdView mAdView = (AdView)parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void init() {

        ia_police = new police_adapter(getFragmentManager(), getActivity(), R.layout.list_police_item, al_police);
        lst_police.addFooterView(footerView);
        // Kept hidden until a request starts, yet it is still one of the items in totalItemCount.
        footerView.setVisibility(View.GONE);
        lst_police.setAdapter(ia_police);
        lst_police.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Counting the footer, an empty list shows 1 of 1 items, so the first page loads
                // straight away; after that, loading starts each time the footer row scrolls into
                // view.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // Offline, loadingMore stays false and nothing is sent, so a later scroll
                    // event retries.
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
        // Only the offset is sent; the server's answer is parsed below as a JSON array.
        Call<ResponseBody> call = apicall.getpolice(String.valueOf(count));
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
                        // Cleared first so that jsonparsing can set it true again when the page is
                        // empty or bad.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // Reading the body failed, so paging stays open and the same offset is asked
                    // for on the next scroll to the end.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call leaves count unchanged and paging open, so the same page is asked
                // for again on the next scroll to the end.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    public void jsonparsing(String jsondata) {
        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                // A missing key such as "Materialurl" makes getString throw and ends paging in the
                // catch.
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);

                al_police.add(new policeitem(
                                jsonObjectTmp.getString("ID"),
                                jsonObjectTmp.getString("Title"),
                                jsonObjectTmp.getString("Description"),
                                jsonObjectTmp.getString("Materialurl"),
                                jsonObjectTmp.getString("Pdate")
                        )
                );
            }
            if (jsonArrayItem.length() > 0) {
                // A fixed step of 10, not the number of rows read, so the server's page size is
                // taken to be 10.
                count +=10;
                ia_police.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_police.notifyDataSetChanged();
        }
    }
    /**
     * Shows the target in the fragdata container with a fade and keeps this fragment on the back
     * stack, so Back returns to the same list.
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
