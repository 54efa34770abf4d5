/*
 * Shows one image in a zoomable view. It reads the image from the Rojgarnews folder on external
 * storage when the file is there, and otherwise downloads it from the server and writes it into
 * that folder for next time. The file name comes from the imgurl argument, and isInsideFolder
 * checks that the resolved path stays inside the folder before any read or write. The share button
 * renders what the view shows into a PNG in the app cache directory and sends it through a
 * FileProvider URI with a store link.
 */
package com.dradazo.rojgarnews.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.Comman_url;
import com.dradazo.rojgarnews.comman.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Fragment_full_image extends Fragment {

    private View parentView;
    private TouchImageView iv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_full_image, container, false);
        final Bundle bundle = getArguments();
        iv = (TouchImageView) parentView.findViewById(R.id.img_full);
        try{
            // imgurl is a name relative to the Rojgarnews folder. If it is null, the File
            // constructor throws, the outer catch swallows it, and the image stays empty.
            final File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews", bundle.getString("imgurl"));
            // Containment is checked first. A name that resolves outside the folder, such as one
            // with "../", is never read locally and goes to the download branch.
            if (isInsideFolder(f) && f.exists()) {
                Picasso.with(getActivity()).load(f).into(iv);
                Log.e("imgurl", Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews/" + bundle.getString("imgurl"));

            } else {
                // Downloaded from the server's images path. For example, a name of "a.jpg" loads
                // Comman_url.url + "images/a.jpg".
                Picasso.with(getActivity()).load(Comman_url.url + "images/" + bundle.getString("imgurl")).into(iv, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("Success", "Yes");
                        try {

                            // Reads the bitmap Picasso put into the view. Any cast or encode error
                            // is logged by the catch below, and the image stays shown but is not
                            // saved.
                            Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // Re-encoded as JPEG at quality 100, whatever extension the name has.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            File f = new File(Environment.getExternalStorageDirectory()
                                    + File.separator + "Rojgarnews", bundle.getString("imgurl"));
                            // The same containment check guards the write, so a name resolving
                            // outside the folder is shown but never saved.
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

        }
        catch (Exception e)
        {

        }
        // Reached even when loading failed above, so the share button and ads are still set up.
        FloatingActionButton fab = (FloatingActionButton) parentView.findViewById(R.id.fab_shareimg);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The drawing cache captures the view as it is shown now, including zoom and
                    // pan, not the stored file.
                    iv.setDrawingCacheEnabled(true);
                    Bitmap originalBitmap = Bitmap.createBitmap(iv.getDrawingCache());

                    // Creating the overlay bitmap
                    Bitmap bmOverlay = Bitmap.createBitmap(originalBitmap.getWidth(),
                            originalBitmap.getHeight(), originalBitmap.getConfig());
                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(originalBitmap, new Matrix(), null);
                    // A fixed file name, so each share overwrites the previous PNG.
                    File file = new File(getActivity().getCacheDir() + "/" + "Image" + ".png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // The authority must match a FileProvider declared for the app whose paths
                    // cover the cache directory. Otherwise this throws, and the catch below only
                    // logs it.
                    Uri bmpUri = FileProvider.getUriForFile(getContext(), "com.dradazo.rojgarnews.fileprovider", file);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("*/*");

                    share.putExtra(Intent.EXTRA_SUBJECT, "Rojgarnews Academy!");
                    share.putExtra(Intent.EXTRA_TEXT, "Share via Rojgarnews Academy https://play.google.com/store/apps/details?id=com.dradazo.rojgarnews");
                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(Intent.createChooser(share, "Share via Rojgarnews Academy"));
                }
                catch (Exception e)
                {
                    Log.e("Exception",e.toString());
                }

            }
        });

        loadads();
        return parentView;


    }
    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator rejects the folder itself and siblings such as "RojgarnewsX". Example: with the
     * base /sdcard/Rojgarnews, the name "a/../../b" resolves to /sdcard/b and returns false. It
     * can throw IOException, which callers catch.
     */
    private static boolean isInsideFolder(File file) throws IOException {
        String base = new File(Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews").getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }

    /**
     * Initialises the ads SDK with the appid resource and loads a banner into adView on each view
     * creation.
     */
    private void loadads() {
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
