/*
 * Shows test images in a list that loads page by page and opens a tapped image in
 * Fragment_full_image. init wires the adapter, a non-selectable progress footer, a row click
 * handler and a scroll listener. The scroll listener calls Loaddata when the footer row is
 * reached, and its callback passes the text to jsonparsing, which appends rows to al_test. The
 * flag loadingMore lets only one request out at a time and, once jsonparsing sees an empty or
 * unreadable page, keeps further requests from starting; imagecount is the offset for the next
 * request. The view is built once and reused, so rows and offset persist across back stack
 * returns.
 */
package com.dradazo.rojgarnews.ui;

import adapter.imageadapter;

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
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dradazo.rojgarnews.Approjgarnews;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.NetworkCheck;
import com.dradazo.rojgarnews.interfaces.ImageAPI;
import com.dradazo.rojgarnews.listitem.imageitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_test extends Fragment {
    ListView lst_test;
    imageadapter ia_test;
    ArrayList<imageitem> al_test;
    View footerView;
    /**
     * Raised before each request and lowered by its callback; stays raised for good after an empty
     * or unreadable page.
     */
    boolean loadingMore = false;
    /**
     * Offset for the next page; stays put on any failed request, so a retry asks for the same
     * slice.
     */
    int imagecount = 0;

    private View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first creation builds the view and runs init; later calls return the kept view, so
        // no second listener or footer is added.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_test, container, false);
            lst_test = (ListView) parentView.findViewById(R.id.lst_test);
            al_test = new ArrayList<>();
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = mInflater.inflate(R.layout.progressbar, null, false);
            init();
        }
        // Set each time because the activity title is shared with other screens.
        getActivity().setTitle(R.string.test);
        loadads();

        return parentView;
    }

    private void loadads() {

        // Read from resources and used on each onCreateView, so each showing of the view requests
        // a new banner.
        String adMobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), adMobBanner);
        AdView mAdView = (AdView)parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    private void init() {

        ia_test = new imageadapter(getActivity(), R.layout.list_image_item, al_test);
        // The footer goes in before setAdapter because older ListView versions reject it
        // afterwards.
        // Not selectable, so a tap on it is no row tap.
        lst_test.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        lst_test.setAdapter(ia_test);
        lst_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", al_test.get(position).getId());
                bundle.putString("imgurl", al_test.get(position).getImgurl());
                Fragment fragment = new Fragment_full_image();
                fragment.setArguments(bundle);
                // Goes through the back stack, so Back returns to this list with its rows and
                // offset.
                changeFragment(fragment);
            }
        });
        lst_test.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The footer is counted in totalItemCount, so an empty list shows 1 of 1 and asks
                // for the first page at once; later pages load each time the footer row comes into
                // view.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // Without a connection nothing starts and loadingMore stays false, so the next
                    // scroll event retries.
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
        // The offset goes as a string; the reply is read below as a JSON array.
        Call<ResponseBody> call = apicall.gettest(String.valueOf(imagecount));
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
                        // Lowered before parsing so jsonparsing can raise it again for an empty or
                        // bad page.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // A body read error keeps paging open for a retry at the same offset.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call leaves paging open, so the next scroll to the end retries the same
                // offset.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    public void jsonparsing(String jsondata) {
        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                // getString throws on a missing key, which leads to the catch and stops paging.
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);

                al_test.add(new imageitem(
                                jsonObjectTmp.getString("ID"),
                                jsonObjectTmp.getString("Imgurl"),
                                jsonObjectTmp.getString("Pdate")

                        )
                );
            }
            if (jsonArrayItem.length() > 0) {
                // A fixed step of 10 per non-empty page, so after three such pages the next
                // request sends 30.
                imagecount +=10;
                ia_test.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_test.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the fragdata container's content with a fade and records the change on the back
     * stack so Back restores this list.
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
