/*
 * Shows one new-job entry from the fragment arguments (title, description, pdate, joburl, imgurl).
 * It has an optional image, a button that opens joburl in Fragment_webbrowser, and a floating
 * button that shares the text. The image uses the same scheme as Fragment_full_image: it is read
 * from the Rojgarnews folder on external storage when the file is there and inside the folder, and
 * otherwise downloaded from the server and saved there. Tapping the image opens
 * Fragment_full_image with the same name, so that screen can find the file already saved. All
 * navigation goes through changeFragment onto the back stack.
 */
package com.dradazo.rojgarnews.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.Comman_url;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Fragment_full_new_job extends Fragment {
    private View parentView;
    private TextView tv_title, tv_description, tv_pdate;
    private Button btn_visite_web;
    private ImageView iv_new_job;
    /**
     * Container around the job image; it is made visible only when imgurl is non-empty.
     */
    LinearLayout linear_new_job_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_full_new_job, container, false);
        final Bundle bundle = getArguments();
        tv_title = (TextView) parentView.findViewById(R.id.txt_new_job_title);
        tv_description = (TextView) parentView.findViewById(R.id.txt_new_job_description);
        tv_pdate = (TextView) parentView.findViewById(R.id.txt_new_job_pdate);
        btn_visite_web = (Button) parentView.findViewById(R.id.btn_visite_web);
        iv_new_job = (ImageView) parentView.findViewById(R.id.new_job_img);
        linear_new_job_img = (LinearLayout) parentView.findViewById(R.id.linear_new_job_img);
        // The font's asset path comes from the shruti string resource.
        btn_visite_web.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.shruti)));
        btn_visite_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                // The job link is passed on under the key "url", which is what Fragment_webbrowser
                // receives as its argument.
                bundle1.putString("url", bundle.getString("joburl"));
                Fragment_webbrowser fragment = new Fragment_webbrowser();
                fragment.setArguments(bundle1);
                changeFragment(fragment);

            }
        });


        tv_title.setText(bundle.getString("title"));
        tv_description.setText(bundle.getString("description"));
        tv_pdate.setText(bundle.getString("pdate"));
        try {
            // An empty imgurl leaves the image block untouched and sets no click on it. A null
            // imgurl throws here, and the empty catch below skips the whole image setup.
            if (!bundle.getString("imgurl").equals("")) {
                linear_new_job_img.setVisibility(View.VISIBLE);
                // The name is resolved against the Rojgarnews folder on external storage, the same
                // folder Fragment_full_image reads.
                final File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews", bundle.getString("imgurl"));
                // The containment check runs before exists(), so a name resolving outside the
                // folder is never read from disk and is downloaded instead.
                if (isInsideFolder(f) && f.exists()) {
                    Picasso.with(getActivity()).load(f).into(iv_new_job);
                    Log.e("imgurl", Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews/" + bundle.getString("imgurl"));

                } else {

                    // The URL is Comman_url.url + "images/" + name. For example, "job1.jpg" gives
                    // Comman_url.url + "images/job1.jpg".
                    Picasso.with(getActivity()).load(Comman_url.url + "images/" + bundle.getString("imgurl")).into(iv_new_job, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.e("Success", "Yes");
                            try {

                                // Takes the bitmap Picasso just set. A cast, encode or write error
                                // only logs, and the image stays shown but unsaved.
                                Bitmap bitmap = ((BitmapDrawable) iv_new_job.getDrawable()).getBitmap();
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                // Saved as JPEG at quality 100 whatever the name's extension, the
                                // same bytes Fragment_full_image would save.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                File f = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + "Rojgarnews", bundle.getString("imgurl"));
                                // No write happens for a name that resolves outside the Rojgarnews
                                // folder.
                                if (!isInsideFolder(f)) {
                                    return;
                                }
                                //write the bytes in file
                                try (FileOutputStream fo = new FileOutputStream(f)) {
                                    fo.write(bytes.toByteArray());
                                }
                            } catch (Exception e) {
                                Log.e("Error", "" + e.getMessage());
                            }
                        }

                        @Override
                        public void onError() {
                            Log.e("Success", "No");

                        }
                    });
                }
                // Set whichever branch loaded the image, but only when imgurl is non-empty.
                iv_new_job.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle1 = new Bundle();
                        // Only the name is passed on; Fragment_full_image looks in the same
                        // folder, so an image saved here is not downloaded again.
                        bundle1.putString("imgurl", bundle.getString("imgurl"));
                        Fragment_full_image fragment = new Fragment_full_image();
                        fragment.setArguments(bundle1);
                        changeFragment(fragment);

                    }
                });

            }
        } catch (Exception e) {

        }
        // Runs even after a failure in the image block, so sharing and ads still work without the
        // image.
        FloatingActionButton fab = (FloatingActionButton) parentView.findViewById(R.id.fab_share_new_job);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent_invite = new Intent(Intent.ACTION_SEND);
                intent_invite.setType("text/plain");
                String body_title = "Rojgarnews Academy";
                intent_invite.putExtra(Intent.EXTRA_SUBJECT, body_title);
                // Built from the TextViews as shown: title, blank line, description, then the
                // "Share via" line; the job link is not included.
                String body_message = tv_title.getText() + "\n\n" + tv_description.getText() + "\nShare via Rojgarnews Academy";
                intent_invite.putExtra(Intent.EXTRA_TEXT, body_message);
                startActivity(Intent.createChooser(intent_invite, "Rojgarnews Academy"));


            }
        });
        loadads();
        return parentView;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the trailing separator rejects the
     * folder itself and siblings like "RojgarnewsX". Example: "x/../../y" resolves outside the
     * base and returns false. An IOException lands in the caller's catch.
     */
    private static boolean isInsideFolder(File file) throws IOException {
        String base = new File(Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews").getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }

    /**
     * Initialises the ads SDK with the appid resource and loads a banner into adView on every
     * onCreateView.
     */
    private void loadads() {
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Replaces the fragdata container's content and adds the change to the back stack, so Back
     * returns to this job entry.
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
