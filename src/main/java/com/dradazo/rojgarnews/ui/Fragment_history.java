/*
 * Shows a scrolling list of history images that loads further pages from the server each time the
 * user reaches the end of the list. Scrolling to the end sets a busy flag, shows a progress footer
 * and starts an asynchronous request. Its callback clears the flag and passes the JSON text to
 * jsonparsing, which appends rows, moves the page offset forward and refreshes the adapter.
 * Tapping a row opens that image in Fragment_full_image, and a back-stack entry lets Back return
 * to this list.
 */
package com.dradazo.rojgarnews.ui;

import adapter.imageadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class Fragment_history extends Fragment {

    /**
     * Holds the built view for as long as this fragment instance lives, so coming back from the
     * back stack reuses the list and its rows.
     */
    private View parentView;

    // UI reference variables.
    ListView lst_history;
    imageadapter ia_history;
    ArrayList<imageitem> al_history;
    /**
     * Loading indicator at the end of the list, visible only while a page request runs.
     */
    View footerView;

    // Pagination state.
    boolean loadingMore = false;
    /**
     * Offset sent as text with each page request: "0" first, then "10", "20" and so on, moving by
     * 10 after each non-empty page.
     */
    int imagecount = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set-up runs once per instance; later calls keep the existing rows and pagination state.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_history, container, false);

            // init layout.
            lst_history = (ListView) parentView.findViewById(R.id.lst_history);
            al_history = new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }

        // Title and ad request are renewed on every call, cached view or not.
        getActivity().setTitle(R.string.history);
        // The ad app id here is read from a string resource.
        loadads();
        return parentView;
    }
    // Initialized Google Admob.
    private void loadads() {

        // Initialize the Mobile Ads SDK.
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);

        // Create an ad request.
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().
                build();

        mAdView.loadAd(adRequest);
    }

    private void init() {

        // Set image adapter, click event and scrolling pagination on list view.
        ia_history = new imageadapter(getActivity(), R.layout.list_image_item, al_history);
        // The footer must be attached before setAdapter on older platform releases. It is hidden
        // until a fetch starts.
        // Not selectable, so a tap on it is no row tap.
        lst_history.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        lst_history.setAdapter(ia_history);
        lst_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // With no header and a non-selectable footer added last, position indexes
                // al_history directly.
                bundle.putString("id", al_history.get(position).getId());
                bundle.putString("imgurl", al_history.get(position).getImgurl());
                Fragment_full_image fragment = new Fragment_full_image();
                fragment.setArguments(bundle);
                changeFragment(fragment);
            }
        });
        lst_history.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 20 and visibleItemCount 5 give 25; if totalItemCount
                // is 25, the last row is on screen and the next page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount) {
                    // True while a request is in flight, and left true for good after an empty or
                    // unreadable page, which ends pagination.
                    if (loadingMore == false) {
                        // With no connection nothing is sent and the flag stays false, so a later
                        // scroll event retries.
                        if(NetworkCheck.isInternetOn(getActivity())){
                            loadingMore = true;
                            footerView.setVisibility(View.VISIBLE);
                            Loaddata();
                        }
                    }
                }
            }
        });
    }

    void Loaddata() {
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // Uses the current offset; it changes only after a non-empty page has been parsed.
        Call<ResponseBody> responseBodyCall = apiCall.gethistory(String.valueOf(imagecount));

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
                        // Cleared before parsing so that jsonparsing can set it to true again when
                        // the list has ended.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // After a failed read the offset is unchanged, so the next scroll to the end
                    // asks for the same page again.
                    loadingMore = false;
                }

                // Hides the footer after a parse, a null string or a read error; the null-body
                // path is handled by onFailure instead.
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

            // Parses a top-level array of objects, each giving string fields "ID", "Imgurl" and
            // "Pdate" for one imageitem.
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_history.add(
                        new imageitem(jsonObjectTmp.getString("ID"),
                                jsonObjectTmp.getString("Imgurl"),
                                jsonObjectTmp.getString("Pdate")));
            }

            if (jsonArrayItem.length() > 0) {
                // The offset grows by 10 even when fewer rows arrive: a page of 3 rows at offset
                // 40 still moves it to 50.
                imagecount += 10;
                ia_history.notifyDataSetChanged();
            } else {
                // An empty array means no more data, so further scrolling sends no requests.
                loadingMore = true;
            }

        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_history.notifyDataSetChanged();
        }
    }

    // Replace fragment.
    private void changeFragment(Fragment targetFragment){
        // Replaces the content of R.id.fragdata and records a back-stack entry, so Back restores
        // this list from its cached view.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragdata, targetFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
