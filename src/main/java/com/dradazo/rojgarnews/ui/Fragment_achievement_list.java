/*
 * Shows a scrolling list of image entries for the id passed in the "jid" argument, loading them
 * page by page from a web service as the user reaches the bottom. The scroll listener is the only
 * caller of Loaddata, which sends the current offset. The reply goes to jsonparsing, which appends
 * rows, advances the offset and decides whether paging goes on. The loadingMore flag, shared by
 * these three, blocks a second request while one is pending and stays true once the list has
 * ended; a progress footer is visible during each load.
 */
package com.dradazo.rojgarnews.ui;

import adapter.achievementadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dradazo.rojgarnews.listitem.imageitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_achievement_list extends Fragment {
    /**
     * Kept for the life of the fragment, so when the view is created again the same layout, list
     * and loaded rows are reused instead of starting over.
     */
    private View parentView;
    ListView lst_achievement;
    achievementadapter ia_achievement;
    ArrayList<imageitem> al_achievement;
    /**
     * True while a page request is pending and after the list has ended; the scroll listener
     * starts a load only while it is false.
     */
    boolean loadingMore = false;
    View footerView;
    /**
     * Sent with every page request; set from the "jid" argument when the view is first built.
     */
    String jid = "0";
    /**
     * Offset of the next page, sent to the service as a string; 0 requests the first page.
     */
    int imagecount = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this block runs once per fragment instance; later calls only reload the
        // banner and return the cached view.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_achievement_list, container, false);
            lst_achievement = (ListView) parentView.findViewById(R.id.lst_achievement_list);
            al_achievement = new ArrayList<>();
            // Requires an arguments bundle holding "jid"; without a bundle this call throws.
            jid = getArguments().getString("jid");
            // The footer is inflated with no parent and is attached to the list in init.
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }
        loadads();
        return parentView;
    }
    private void init() {
        ia_achievement = new achievementadapter(getFragmentManager(), getActivity(), R.layout.list_image_item, al_achievement);
        lst_achievement.addFooterView(footerView);
        // The footer stays attached but hidden until a load begins, so the list keeps counting it
        // as its last item.
        footerView.setVisibility(View.GONE);
        lst_achievement.setAdapter(ia_achievement);
        lst_achievement.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastInScreen is one past the last visible position: with firstVisibleItem 5 and
                // 6 items visible it is 11, and if the list holds 10 rows plus the footer (total
                // 11) a load starts.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // When offline nothing changes and loadingMore stays false, so the next scroll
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
    private void loadads(){
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);
        AdView mAdView = parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    void Loaddata() {
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        Call<ResponseBody> responseBodyCall = apiCall.getourachievement(jid,String.valueOf(imagecount));
        // Retrofit on Android runs these callbacks on the main thread, so the footer and the
        // adapter are updated directly.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    // A failure while reading the body only clears the flag, so the next scroll to
                    // the bottom asks for the same offset again.
                    String responceResult = response.body().string();
                    if (responceResult != null) {
                        // Cleared before parsing so jsonparsing can set it back to true when the
                        // list has ended.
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
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }
    public void jsonparsing(String jsondata) {
        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_achievement.add(new imageitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Imgurl"), jsonObjectTmp.getString("Pdate")));
            }
            // The offset grows by 10 for every non-empty page, whatever its size: after pages of
            // 10 and 4 items the next request sends "20". An empty page leaves loadingMore true,
            // which stops paging for the life of this view. A missing key skips this step and ends
            // the list in the catch below.
            if (jsonArrayItem.length() > 0) {
                imagecount += 10;              // add to the link count to pass to service to retrive next data
                ia_achievement.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }
        } catch (Exception ex) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_achievement.notifyDataSetChanged();
        }
    }
    /**
     * Puts the given fragment in the fragdata container with a fade and adds the change to the
     * back stack, so Back returns here.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragdata, targetFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
