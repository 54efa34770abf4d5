/*
 * Lets the user post a question and shows a paged list of earlier questions with their answers.
 * Pressing send runs Check_validation, which rejects blank text and checks the network before
 * submituserquestion posts the text with the stored user id and shows a loader until the reply is
 * handled. The list pages like the other list screens: the scroll listener calls Loaddata with the
 * current offset and jsonparsing appends rows and sets loadingMore. Results and errors are shown
 * in a modal dialog built by Alert.
 */
package com.dradazo.rojgarnews.ui;

import adapter.askquestion_adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dradazo.rojgarnews.Approjgarnews;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.NetworkCheck;
import com.dradazo.rojgarnews.comman.Request_loader;
import com.dradazo.rojgarnews.interfaces.ImageAPI;
import com.dradazo.rojgarnews.listitem.userquestionitem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_askquestion extends Fragment {
    private View parentView;
    ListView lst_askquestion;
    askquestion_adapter adpt_askquestion;
    ArrayList<userquestionitem> al_askquestion;
    /**
     * True while a page request is pending and after the list has ended; blocks further page
     * loads.
     */
    boolean loadingMore = false;
    ImageButton btn_send;
    EditText edt_usetquestion;
    /**
     * Offset of the next page of questions, sent as a string; starts at 0.
     */
    int userqcount = 0;
    View footerView;
    /**
     * Holds the dialog made by the latest Alert call; its OK button reads this field when clicked.
     */
    private Dialog Internet;
    /**
     * Busy indicator shown while a question is being submitted.
     */
    private Request_loader Loader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment instance; a later view creation reuses this view and the rows
        // already loaded.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_askquestion, container, false);

            lst_askquestion = (ListView) parentView.findViewById(R.id.lst_askquestion);
            al_askquestion = new ArrayList<>();
            btn_send = (ImageButton) parentView.findViewById(R.id.btnSend);
            edt_usetquestion = (EditText) parentView.findViewById(R.id.txt_askquestion);
            edt_usetquestion.setTypeface(Approjgarnews.getInstance().getTypeface());
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressbar, null, false);
            init();
        }
        // These run on every view creation, so focus and the title are restored even when the
        // cached view is reused.
        edt_usetquestion.requestFocus();
        getActivity().setTitle(getResources().getString(R.string.askquestion));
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
        Loader = new Request_loader(getActivity());
        adpt_askquestion = new askquestion_adapter(getFragmentManager(), getActivity(), R.layout.list_askquestion_item, al_askquestion);
        // The progress footer is attached here and hidden until a page load starts.
        lst_askquestion.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        lst_askquestion.setAdapter(adpt_askquestion);
        lst_askquestion.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 3 and 8 items visible, lastInScreen is 11; it matches a
                // total of 11 (10 rows plus the footer) and triggers the next page.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    // Offline scrolls do nothing and leave loadingMore false, so a later scroll
                    // tries again.
                    if (NetworkCheck.isInternetOn(getActivity())) {
                        loadingMore = true;
                        footerView.setVisibility(View.VISIBLE);
                        Loaddata();
                    }
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Check_validation();
            }
        });
    }

    private void Check_validation() {
        // Text made only of spaces trims to "" and is refused with an error on the field; nothing
        // is sent.
        if (edt_usetquestion.getText().toString().trim().equalsIgnoreCase("")) {
            edt_usetquestion.setError(getString(R.string.invalid_userquestion));
            edt_usetquestion.requestFocus();
        } else if (NetworkCheck.isInternetOn(getActivity())) {
            submituserquestion();
        } else {
            Alert(getResources().getString(R.string.please_connect_to_the_internet));
        }
    }

    void submituserquestion() {
        // Shown before the request; it is hidden after the reply is handled or in onFailure.
        Loader.showpDialog();
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // Sends the trimmed text and the user id read from the app's shared preferences.
        Call<ResponseBody> responseBodyCall = apiCall.newuserquestion(edt_usetquestion.getText().toString().trim(), Approjgarnews.getInstance().getSharedPrefs().getUID());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A rotation may have replaced this screen while the request ran; the old one shows nothing.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    String responceResult = response.body().string();
                    if (responceResult != null) {
                        try {
                            // The reply is expected to be a JSON object with a "success" string;
                            // only "1" clears the field and confirms.
                            JSONObject jsonObjectTmp=new JSONObject(responceResult);
                            String Success=jsonObjectTmp.getString("success");
                            if(Success.equals("1")) {
                                edt_usetquestion.setText("");
                                Alert(getString(R.string.question_success));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Alert(getString(R.string.inquiry_error));
                        }
                    }
                } catch (IOException e) {
                    Alert(getString(R.string.inquiry_error));
                }
                // Reached after any of the branches above, including a "success" value other than
                // "1", which shows no alert at all.
                Loader.hidepDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only an attached screen can show the alert.
                if (!isAdded()) {
                    return;
                }
                // The loader is closed before the error alert opens.
                Loader.hidepDialog();
                Alert(getString(R.string.inquiry_error));
            }
        });
    }

    void Loaddata() {
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // Only the offset is sent; the question list does not depend on the current user.
        Call<ResponseBody> responseBodyCall = apiCall.getuserquestion(String.valueOf(userqcount));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    // A read failure clears the flag so the next scroll to the bottom requests the
                    // same offset again.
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
                // Each entry needs all four keys; one missing key ends the list in the catch
                // below.
                al_askquestion.add(new userquestionitem(jsonObjectTmp.getString("ID"), jsonObjectTmp.getString("Question"), jsonObjectTmp.getString("Ans"), jsonObjectTmp.getString("Qdate")));
            }

            // The offset advances by 10 per non-empty page regardless of its length: pages of 10
            // and 6 items make the next request send "20". An empty page leaves loadingMore true
            // for the life of this view. A parse error ends the list.
            if (jsonArrayItem.length() > 0) {
                userqcount += 10;
                adpt_askquestion.notifyDataSetChanged();
            } else {
                loadingMore = true;
            }
        } catch (Exception ex) {
            // An unreadable page ends the list like an empty one; the rows read before it are shown.
            loadingMore = true;
            adpt_askquestion.notifyDataSetChanged();
        }
    }

    /**
     * Puts the given fragment in the fragdata container with a fade and adds the change to the
     * back stack.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragdata, targetFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Builds and shows a new dialog on each call with the given message. It cannot be closed with
     * Back or a touch outside, only with its OK button.
     */
    private void Alert(String Message) {
        Internet = new Dialog(getActivity());
        Internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Internet.setContentView(R.layout.alert_internet_layout);
        Internet.setCancelable(false);
        // Copies the window's current attributes, then makes the dialog full width, as tall as its
        // content and centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Internet.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;
        Internet.getWindow().setAttributes(lp);
        TextView Texttitle = (TextView) Internet.findViewById(R.id.txttitle_internet);
        Texttitle.setTypeface(Approjgarnews.getInstance().getTypeface());
        TextView Textmessage = (TextView) Internet.findViewById(R.id.txtmessage_internet);
        Button btnok = (Button) Internet.findViewById(R.id.btnok);
        btnok.setTypeface(Approjgarnews.getInstance().getTypeface());
        Textmessage.setText(Message);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels whichever dialog the Internet field holds at the moment of the click.
                Internet.cancel();
            }
        });
        Internet.show();
    }
}
