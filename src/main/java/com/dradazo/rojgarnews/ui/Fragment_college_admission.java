/*
 * Shows a paged list of college admission notices, each with a title, description, web link and
 * date, fetched from a web service. Reaching the bottom of the list makes the scroll listener call
 * Loaddata with the current offset; jsonparsing appends the rows, advances the offset and sets
 * loadingMore, which blocks overlapping requests and stays true once the list has ended. A
 * progress footer is visible during each load, and the screen title and a banner ad are set on
 * every view creation.
 */
package com.dradazo.rojgarnews.ui;

import adapter.collage_admission_adapter;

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
import com.dradazo.rojgarnews.listitem.Collageadmissionitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_college_admission extends Fragment {
    private View parentView;
    ListView lst_admission;
    collage_admission_adapter ia_admission;
    ArrayList<Collageadmissionitem> al_admission;
    /**
     * True while a page request is pending and after the list has ended; the scroll listener
     * checks it before each load.
     */
    boolean loadingMore = false;
    /**
     * Offset of the next page sent to the service as a string; 0 requests the first page.
     */
    int count = 0;
    View footerView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment instance; a later view creation reuses this view with the rows
        // already loaded.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_college_admission, container, false);
            lst_admission = (ListView) parentView.findViewById(R.id.lst_college_admission_list);
            al_admission = new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }
        // Runs on every view creation, so the title is set again when the cached view is shown.
        getActivity().setTitle(R.string.collageadmission);
        loadads();
        return parentView;
    }
    private void loadads(){
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);
        AdView mAdView = parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    private void init() {
        // Rows use the list_new_job_item layout.
        ia_admission = new collage_admission_adapter(getFragmentManager(), getActivity(), R.layout.list_new_job_item, al_admission);
        lst_admission.addFooterView(footerView);
        // The footer stays attached but hidden, and the list still counts it as its last item.
        footerView.setVisibility(View.GONE);
        lst_admission.setAdapter(ia_admission);
        lst_admission.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 4 and 7 items visible, lastInScreen is 11; a list of 10
                // rows plus the footer has a total of 11, so the next page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {

                    // Offline scrolls change nothing, so loadingMore stays false and a later
                    // scroll tries again.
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
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // Only the offset is sent; the list takes no other filter.
        Call<ResponseBody> responseBodyCall = apiCall.getcollageadmission(String.valueOf(count));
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
                    // the bottom retries the same offset.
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
                al_admission.add(new Collageadmissionitem(
                        jsonObjectTmp.getString("ID"),
                        jsonObjectTmp.getString("Title"),
                        jsonObjectTmp.getString("Description"),
                        jsonObjectTmp.getString("Weburl"),
                        jsonObjectTmp.getString("Pdate")));
            }
           // The offset steps by 10 per non-empty page even when fewer items arrive: pages of 10
           // and 2 make the next request send "20". An empty page leaves loadingMore true, ending
           // paging for this view. All five keys must be present, or the catch below ends the
           // list.
           if (jsonArrayItem.length() > 0) {
                count += 10;              // add to the link count to pass to service to retrive next data
                ia_admission.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }

        } catch (Exception ex) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_admission.notifyDataSetChanged();
        }
    }
    /**
     * Puts the given fragment in the fragdata container with a fade and adds the change to the
     * back stack, so Back returns to this list.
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
