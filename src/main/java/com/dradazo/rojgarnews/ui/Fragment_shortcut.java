/*
 * Lists shortcut images page by page and opens a tapped image full screen. The scroll listener
 * starts Loaddata when the footer row is reached, and the callback passes the response text to
 * jsonparsing, which appends imageitem rows to al_shortcut and refreshes the adapter. A row tap
 * passes that row's id and image URL to Fragment_full_image through changeFragment. loadingMore,
 * shared by these steps, allows one request at a time and stays true once the server sends an
 * empty or unreadable page, ending the list; imagecount is the offset sent with each request. The
 * view is inflated once and reused, so the list and its offset survive a trip through the back
 * stack.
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

public class Fragment_shortcut extends Fragment {
    ListView lst_shortcut;
    imageadapter ia_shortcut;
    ArrayList<imageitem> al_shortcut;
    View footerView;
    /**
     * Guards against a second request while one is out, and stays true once a page is empty or
     * unreadable, so no more pages are asked for.
     */
    boolean loadingMore = false;
    /**
     * Offset sent with the next request, growing 0, 10, 20 as pages with rows arrive.
     */
    int imagecount = 0;
    private View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and init happen once; on return from the full image screen the kept view comes
        // back with its rows and scroll state.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_shortcut, container, false);
            lst_shortcut = (ListView) parentView.findViewById(R.id.lst_shortcut);
            al_shortcut = new ArrayList<>();
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = mInflater.inflate(R.layout.progressbar, null, false);
            init();
        }
        // Set on every creation because the activity title is shared and the full image screen or
        // others may change it.
        getActivity().setTitle(R.string.shortcut);
        loadads();

        return parentView;
    }

    private void loadads() {

        // Loaded each time the view is created, so every showing asks for a new banner ad.
        String adMobBanner = "ca-app-pub-0000000000000000~0000000000";
        MobileAds.initialize(getActivity(), adMobBanner);
        AdView mAdView = (AdView)parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void init() {

        ia_shortcut = new imageadapter(getActivity(), R.layout.list_image_item, al_shortcut);
        // Added before setAdapter since older ListView versions reject footers once an adapter is
        // set.
        // Not selectable, so a tap on it is no row tap.
        lst_shortcut.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        lst_shortcut.setAdapter(ia_shortcut);
        lst_shortcut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", al_shortcut.get(position).getId());
                bundle.putString("imgurl", al_shortcut.get(position).getImgurl());
                Fragment fragment = new Fragment_full_image();
                fragment.setArguments(bundle);
                // The replace is added to the back stack, so Back returns here with the same list.
                changeFragment(fragment);
            }
        });
        lst_shortcut.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The footer counts in totalItemCount, so an empty list gives 0 + 1 == 1 and loads
                // the first page at once; after that, reaching the footer row triggers the next
                // page.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // Offline, nothing is sent and loadingMore stays false, so the next scroll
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

    void Loaddata() {
        ImageAPI apicall = Approjgarnews.getInstance().getAdapter();
        // Only the offset goes to the server; the body is parsed below as a JSON array of images.
        Call<ResponseBody> call = apicall.getshortcut(String.valueOf(imagecount));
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
                        // Cleared before parsing so that an empty or bad page can set it back to
                        // true and end paging.
                        loadingMore = false;
                        jsonparsing(responceResult);
                    }
                } catch (IOException e) {
                    // A read error keeps paging open, and imagecount is unchanged, so the same
                    // page is asked for again.
                    loadingMore = false;
                }
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call leaves paging open and the offset unchanged, so the next scroll to
                // the end asks for the same page.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    public void jsonparsing(String jsondata) {
        try {
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            // A missing "Imgurl" or other key makes getString throw and ends paging in the catch.
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);

                al_shortcut.add(new imageitem(
                                jsonObjectTmp.getString("ID"),
                                jsonObjectTmp.getString("Imgurl"),
                                jsonObjectTmp.getString("Pdate")

                        )
                );
            }
            if (jsonArrayItem.length() > 0) {
                // The step is 10 whatever the row count, so a page of 4 images still moves the
                // next offset from 10 to 20.
                imagecount +=10;
                ia_shortcut.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }
        } catch (Exception e) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            ia_shortcut.notifyDataSetChanged();
        }
    }
    /**
     * Shows the target in the fragdata container with a fade and pushes the change on the back
     * stack so Back can undo it.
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
