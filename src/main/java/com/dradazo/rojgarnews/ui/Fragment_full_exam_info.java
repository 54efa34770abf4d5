/*
 * Shows one exam info entry from the fragment arguments (title, description, pdate) with a banner
 * ad, and shares its title and description as plain text from a floating button.
 */
package com.dradazo.rojgarnews.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dradazo.rojgarnews.R;

public class Fragment_full_exam_info extends Fragment {

    private View parentView;
    private TextView tv_title,tv_description,tv_pdate;
    private Button btn_visite_web;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView=inflater.inflate(R.layout.fragment_full_exam_info,container,false);
        // The arguments must be set. Without a bundle the setText calls throw
        // NullPointerException, while a missing key leaves that field empty.
        final Bundle bundle=getArguments();
        tv_title=(TextView)parentView.findViewById(R.id.txt_exam_info_title);
        tv_description=(TextView)parentView.findViewById(R.id.txt_exam_info_description);
        tv_pdate=(TextView)parentView.findViewById(R.id.txt_exam_info_pdate);


        tv_title.setText(bundle.getString("title"));
        tv_description.setText(bundle.getString("description"));
        tv_pdate.setText(bundle.getString("pdate"));
        FloatingActionButton fab = (FloatingActionButton) parentView.findViewById(R.id.fab_share_new_job);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent_invite = new Intent(Intent.ACTION_SEND);
                intent_invite.setType("text/plain");
                String body_title = "Rojgarnews Academy";
                intent_invite.putExtra(Intent.EXTRA_SUBJECT, body_title);
                // The shared text reads the TextViews, not the bundle, so it matches the screen:
                // title, blank line, description, then the "Share via" line.
                String body_message = tv_title.getText()+"\n\n"+tv_description.getText()+"\nShare via Rojgarnews Academy";
                intent_invite.putExtra(Intent.EXTRA_TEXT, body_message);
                // Wrapping in a chooser shows the app picker on every share.
                startActivity(Intent.createChooser(intent_invite, "Rojgarnews Academy"));


            }
        });
        loadads();
        return parentView;

    }

    /**
     * Initialises the ads SDK with the appid string resource and loads a banner into the layout's
     * adView each time the view is created.
     */
    private void loadads() {
        String admobBanner=getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(),admobBanner);
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
