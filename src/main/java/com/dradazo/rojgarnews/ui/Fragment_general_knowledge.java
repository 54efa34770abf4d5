/*
 * Shows a scrolling list of general-knowledge images that loads more pages from the server each
 * time the user scrolls to the end. The scroll listener sets a busy flag, shows a progress footer
 * and starts an asynchronous request. The callback clears the flag and hands the JSON text to
 * jsonparsing, which appends rows, advances the page offset and refreshes the adapter. A tap on a
 * row opens that image in Fragment_full_image on the same screen, with a back-stack entry so Back
 * returns to this list.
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

public class Fragment_general_knowledge extends Fragment {

    /**
     * Kept for the life of this fragment instance, so when the user comes back from the back stack
     * the same view, list and loaded rows are reused instead of being rebuilt.
     */
    private View parentView;

    // UI reference variables.
    ListView lst_general_knowledge;
    imageadapter ia_general_knowledge;
    ArrayList<imageitem> al_general_knowledge;
    /**
     * Progress row at the bottom of the list, made visible only while a page request is in flight.
     */
    View footerView;

    // Pagination state.
    boolean loadingMore = false;
    /**
     * Page offset sent to the server as text; it starts at 0 and grows by 10 after each non-empty
     * page, so requests ask for "0", "10", "20" and so on.
     */
    int imagecount = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, the data list and listeners are set up only on the first call, so pagination
        // state survives later calls.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_general_knowledge, container, false);

            // init layout.
            lst_general_knowledge = (ListView) parentView.findViewById(R.id.lst_general_knowledge);
            al_general_knowledge = new ArrayList<>();
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }

        // The title and the ad request run on every call, including when the cached view is
        // returned again.
        getActivity().setTitle(R.string.gk);
        loadads();
        return parentView;
    }
    // Initialized Google Admob.
    private void loadads() {

        // Initialize the Mobile Ads SDK.
        String admobBanner = "ca-app-pub-0000000000000000~0000000000";
        MobileAds.initialize(getActivity(), admobBanner);

        // Create an ad request.
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().
                build();

        mAdView.loadAd(adRequest);
    }

    private void init() {

        // Set image adapter, click event and scrolling pagination on list view.
        ia_general_knowledge = new imageadapter(getActivity(), R.layout.list_image_item, al_general_knowledge);
        // The footer is added before setAdapter, which older platform releases require. It stays
        // hidden until a page is requested.
        // Not selectable, so a tap on it is no row tap.
        lst_general_knowledge.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        lst_general_knowledge.setAdapter(ia_general_knowledge);
        lst_general_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The footer is the only extra row and it is added last and is not selectable, so
                // position is always a valid index into al_general_knowledge.
                bundle.putString("id", al_general_knowledge.get(position).getId());
                bundle.putString("imgurl", al_general_knowledge.get(position).getImgurl());
                Fragment_full_image fragment = new Fragment_full_image();
                fragment.setArguments(bundle);
                changeFragment(fragment);
            }
        });
        lst_general_knowledge.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with rows 5 to 10 on screen, firstVisibleItem is 5 and visibleItemCount
                // is 6, giving 11; if totalItemCount is 11, the end of the list is showing and a
                // page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount) {
                    // The flag blocks a second request while one is running, and it stays true for
                    // good once a page comes back empty or unreadable, which stops further
                    // loading.
                    if (loadingMore == false) {
                        // Offline, nothing is requested and the flag stays false, so the next
                        // scroll event tries again.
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
        // The current offset is read when the request is built; it only advances after a non-empty
        // page is parsed.
        Call<ResponseBody> responseBodyCall = apiCall.getgeneralknowledge(String.valueOf(imagecount));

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
                        // Cleared before parsing so that jsonparsing can set it back to true when
                        // the server reports the end of the list.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }

                } catch (IOException e) {
                    // A failed body read leaves the offset unchanged, so the next scroll to the
                    // end asks for the same page again.
                    loadingMore = false;
                }

                // Reached after a parsed page, a null string or a read error, so the footer is
                // hidden in every case except the early return above, where onFailure hides it.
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

            // Expects a top-level JSON array of objects, each with string fields "ID", "Imgurl"
            // and "Pdate"; each object becomes one imageitem appended in order.
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_general_knowledge.add(
                        new imageitem(jsonObjectTmp.getString("ID"),
                                jsonObjectTmp.getString("Imgurl"),
                                jsonObjectTmp.getString("Pdate")));
            }

            if (jsonArrayItem.length() > 0) {
                // Example: after two full pages the offset is 20; a third page of 4 rows still
                // moves it to 30, because the step is 10 whatever the row count.
                imagecount += 10;
                ia_general_knowledge.notifyDataSetChanged();
            } else {
                // An empty array marks the end of the data, so no more requests are made.
                loadingMore = true;
            }

        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_general_knowledge.notifyDataSetChanged();
        }
    }

    // Change fragment.
    private void changeFragment(Fragment targetFragment){
        // Puts the target into the R.id.fragdata container and records the change on the back
        // stack, so Back brings this list back with its cached view.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragdata, targetFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
