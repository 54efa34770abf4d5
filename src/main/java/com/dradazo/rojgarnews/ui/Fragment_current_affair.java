/*
 * Shows a paged list of images fetched from the server, loads the next page when the list is
 * scrolled to its end, and opens a tapped row full-screen. The view and list state are built once
 * and kept in parentView, so a later onCreateView reuses the same rows, adapter and paging state.
 * init wires the adapter, footer and listeners. The scroll listener sets loadingMore and calls
 * Loaddata, whose callback clears the flag and hands the body to jsonparsing. jsonparsing appends
 * rows and advances imagecount; after an empty or unreadable page it leaves loadingMore true,
 * which stops further paging.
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

public class Fragment_current_affair extends Fragment {
    ListView lst_current_affair;
    ArrayList<imageitem> al_current_affair;
    View footerView;
    imageadapter ia_current_affair;
    /**
     * True while a page request is in flight. It is also left true once a page comes back empty or
     * unreadable, so it blocks every later request.
     */
    boolean loadingMore = false;
    private View parentView;
    /**
     * Offset sent with each page request. It grows by 10 for each non-empty page, so the first
     * request sends "0" and the second sends "10".
     */
    int imagecount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view, the list and its state. Later calls, such as coming
        // back from the full image, keep the loaded rows, and init with its footer and listeners
        // runs once.
        if (parentView == null) {

            parentView = inflater.inflate(R.layout.fragment_current_affair, container, false);
            lst_current_affair = (ListView) parentView.findViewById(R.id.lst_current_affair);
            al_current_affair = new ArrayList<>();
            // Progress row inflated without a parent and hung under the list; it is shown only
            // while a page is loading.
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }
        getActivity().setTitle(R.string.current_affairs);
        // Ads are requested on every call, including when the cached view is reused.
        loadads();
        return parentView;
    }

    private void loadads() {
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void init() {

        ia_current_affair = new imageadapter(getActivity(), R.layout.list_image_item, al_current_affair);
        // On older API levels addFooterView must come before setAdapter.
        // Not selectable, so a tap on it is no row tap.
        lst_current_affair.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        lst_current_affair.setAdapter(ia_current_affair);
        lst_current_affair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                          Bundle bundle = new Bundle();
                                                          // The position indexes straight into
                                                          // al_current_affair because the list has no header
                                                          // and the footer at the end cannot be clicked.
                                                          bundle.putString("id", al_current_affair.get(position).getId());
                                                          bundle.putString("imgurl", al_current_affair.get(position).getImgurl());
                                                          Fragment_full_image fragment = new Fragment_full_image();
                                                          fragment.setArguments(bundle);
                                                          changeFragment(fragment);
                                                      }
                                                  }

        );
        lst_current_affair.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load the next page once the list is scrolled to its end
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: with firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11,
                // lastInScreen is 11, which equals the total, so the end is on screen and a load
                // starts unless one is already running.
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // When offline nothing is requested and loadingMore stays false, so the next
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
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // The current offset is sent as a string, for example "20" for the third page.
        Call<ResponseBody> responseBodyCall = apiCall.getcurrentaffairs(String.valueOf(imagecount));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    // string() reads the whole body and can throw IOException, which is handled
                    // below.
                    String responceResult = response.body().string();
                    if (responceResult != null) {
                        // The flag is cleared before parsing so that jsonparsing can set it back
                        // to true when the list has ended.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }

                } catch (IOException e) {
                    // After a read failure imagecount is unchanged, so a later scroll asks for the
                    // same page again.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same as a read failure: the footer is hidden, the offset is kept, and the next
                // scroll at the end retries.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects a JSON array of objects with the keys ID, Imgurl and Pdate, and appends them to the
     * list. A parse error ends the list.
     */
    public void jsonparsing(String jsondata) {
        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);

                // getString throws when a key is missing, which jumps to the catch. Rows added
                // from earlier objects in the same page stay in the list.
                al_current_affair.add(new imageitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Imgurl"), jsonObjectTmp.getString("Pdate")));

            }
            if (jsonArrayItem.length() > 0) {
                // The offset moves by a fixed 10 however many objects the page held. A page of 7
                // still moves the offset from 10 to 20.
                imagecount += 10;
                ia_current_affair.notifyDataSetChanged();
            } else {
                // No more items: stop further paging
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_current_affair.notifyDataSetChanged();
        }
    }

    /**
     * Replaces whatever is in the fragdata container and adds the change to the back stack, so
     * Back returns to this list with its rows intact.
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
