/*
 * Shows study material entries in a list that fetches more pages from the getstudymaterial request
 * with "k" and an offset, the same flow Studymaterial_gujarat_tab_fragment runs with "g". Setup
 * happens once in onCreateView and init: the adapter over al_studymaterial, a hidden progress
 * footer and a scroll listener. Scrolling to the last item calls Loaddata, and its callback passes
 * the body text to jsonparsing, which appends five-value rows and advances jobcount. loadingMore
 * blocks requests while one runs and stays set once jsonparsing meets an empty or unreadable page.
 */
package com.dradazo.rojgarnews.ui;

import adapter.job_info_adapter;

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

public class Studymaterial_kendra_tab_fragment extends Fragment {

    private ListView lst_kendra;
    private ArrayList<jobinfoitem> al_studymaterial;
    private job_info_adapter studymaterial_adpt;
    private View parentView;
    /**
     * Blocks new requests while one runs; once jsonparsing has set it for an empty or bad page,
     * nothing clears it, so loading ends.
     */
    boolean loadingMore = false;
    /**
     * Offset string sent with each request; after two non-empty pages it is 20.
     */
    int jobcount=0;
    View footerView;
    public Studymaterial_kendra_tab_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (parentView == null) {
            // Inflating only when parentView is null keeps the list, its rows and the offset
            // across view re-creation.
            parentView = inflater.inflate(R.layout.studymaterial_kendra_tab_fragment,
                    container, false);
            lst_kendra=(ListView)parentView.findViewById(R.id.lst_kendra);
            al_studymaterial=new ArrayList<>();
            // Has no parent until init adds it under the list as a footer.
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.progressbar, null, false);
            init();
        }
        return parentView;
    }

    private void init() {
        studymaterial_adpt = new job_info_adapter(getFragmentManager(), getActivity(), R.layout.list_new_job_item, al_studymaterial);
        // Must be added before setAdapter on older platform versions, where ListView rejects
        // footers added afterwards.
        lst_kendra.addFooterView(footerView);
        // Only hidden, so totalItemCount in onScroll still includes it.
        footerView.setVisibility(View.GONE);
        lst_kendra.setAdapter(studymaterial_adpt);

        lst_kendra.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is visible
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: 15 + 6 = 21 equals a total of 21 items (20 rows plus the footer), so a
                // request starts. Setting the flag first stops the following onScroll calls from
                // enqueuing duplicates; when offline the flag is untouched and a later scroll
                // tries again.
                if (lastInScreen == totalItemCount && !(loadingMore) && NetworkCheck.isInternetOn(getActivity())) {
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    Loaddata();
                }
            }
        });
    }
    void Loaddata() {
        ImageAPI myInterface = Approjgarnews.getInstance().getAdapter();
        // The offset is taken from jobcount as it stands when the call is built.
        Call<ResponseBody> call = myInterface.getstudymaterial("k",String.valueOf(jobcount));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // A null body (an error status) clears the flag too, so the next scroll retries.
                    String responceResult = body != null ? body.string() : null;
                    if (responceResult != null) {
                        // Must precede jsonparsing, which may set the flag again to stop all
                        // further pages.
                        loadingMore=false;
                        jsonparsing(responceResult);
                    } else {
                        loadingMore=false;
                    }

                } catch (IOException e) {
                    loadingMore=false;
                }
                // The footer is hidden for every received response, after any parsing is done.
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Leaves jobcount as it was, so the failed offset is asked for again on the next
                // scroll to the end.
                loadingMore=false;
                footerView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Needs a JSON array of objects with string keys ID, Materialtitle, Description, Materialurl
     * and Pdate. Any exception ends the list.
     */
    public void jsonparsing(String jsondata)
    {
        try
        {
            // Any text that is not a JSON array throws here, before a row is added.
            JSONArray jsonArrayItem = new JSONArray(jsondata);
            for (int i = 0; i < jsonArrayItem.length(); i++) {
                JSONObject jsonObjectTmp = jsonArrayItem.getJSONObject(i);
                al_studymaterial.add(new jobinfoitem(jsonObjectTmp.getString("ID"),
                        jsonObjectTmp.getString("Materialtitle"),
                        jsonObjectTmp.getString("Description"),
                        jsonObjectTmp.getString("Materialurl"),
                        jsonObjectTmp.getString("Pdate")));
            }

            if(jsonArrayItem.length()>0)
            {
                // Grows by 10 for any non-empty page, even one of 2 rows, so the next offset is
                // always 10 past the last.
                jobcount+=10;
                studymaterial_adpt.notifyDataSetChanged();
            }
            else
            {
                // No more pages: stop further loading
                loadingMore=true;
            }
        }
        catch (Exception ex)
        {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            studymaterial_adpt.notifyDataSetChanged();
        }
    }
}
