/*
 * Shows a list of images, each loaded with Picasso from a file in a Rojgarnews folder on external
 * storage when that file exists, and otherwise from the server at Comman_url.url plus "images/"
 * plus the image name. After a successful download, the bitmap shown in the row is re-encoded and
 * written to that same file, so a later getView for the same name reads the local copy.
 * getCacheFile supplies the file and returns null for a name that resolves outside the folder; the
 * image is then only downloaded. Tapping a row opens Fragment_full_image for that image.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.Comman_url;
import com.dradazo.rojgarnews.listitem.imageitem;
import com.dradazo.rojgarnews.ui.Fragment_full_image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class achievementadapter extends ArrayAdapter<imageitem> {
    Context context;
    LayoutInflater inflater;
    ArrayList<imageitem> alimage;
    FragmentManager fragmentmanager;

    public achievementadapter(FragmentManager fm, Context context, int resource, ArrayList<imageitem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.alimage = objects;
        this.fragmentmanager=fm;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_image_item, parent, false);
        final ImageView myImage =(ImageView) view.findViewById(R.id.img_item);
        final imageitem ii= alimage.get(position);



        // Use the locally cached copy if present, otherwise download and cache it
        final File image_file = getCacheFile(ii.getImgurl());
        if (image_file != null && image_file.exists()) {
            Picasso.with(context).load(image_file).into(myImage);
            Log.e("imgurl", Environment.getExternalStorageDirectory() + File.separator+"Rojgarnews/"+ii.getImgurl());
        }else{
            // Picasso loads in the background and calls back later, so myImage and image_file are
            // final to let the callback store the copy for this row's image.
            Picasso.with(context).load(Comman_url.url+"images/"+ii.getImgurl()).into(myImage , new Callback() {
                @Override
                public void onSuccess() {
                    Log.e("Success","Yes");
                    // A null file means getCacheFile refused the name, so the image is shown but
                    // never stored.
                    if (image_file == null) {
                        return;
                    }
                    try {
                        // The bitmap is taken back from the ImageView, which assumes its drawable
                        // is a BitmapDrawable; an exception from the cast, the encoding or the
                        // write is caught below and only logged.
                        Bitmap bitmap = ((BitmapDrawable) myImage.getDrawable()).getBitmap();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The stored copy is always JPEG at quality 100, whatever format the
                        // server sent, yet it keeps the server's file name.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // try-with-resources closes the stream even when the write throws.
                        try (FileOutputStream fo = new FileOutputStream(image_file)) {
                            fo.write(bytes.toByteArray());
                        }
                    }catch (Exception e){
                        Log.e("Error",e.getMessage()+"");
                    }


                }

                @Override
                public void onError() {
                    Log.e("Success","No");
                }
            });

        }

        LinearLayout ll_imgitem=(LinearLayout) view.findViewById(R.id.ll_imgitem);
        ll_imgitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(position);
            }
        });
        return view;
    }
    /**
     * Resolves the name inside the Rojgarnews folder and compares canonical paths, so a name such
     * as "../x.jpg" that climbs out of the folder yields null. An IOException during resolution
     * also yields null. The separator added to base stops a sibling folder such as Rojgarnews2
     * from passing the prefix test. For example, "a.jpg" resolves to .../Rojgarnews/a.jpg, which
     * starts with .../Rojgarnews/ and is returned.
     */
    private File getCacheFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator+"Rojgarnews");
        try {
            File file = new File(dir, name);
            String base = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            Log.e("Error",e.getMessage()+"");
        }
        return null;
    }
    private void changeFragment(int position) {
        Bundle mbundle=new Bundle();
        // Both the id and the image name are read from the list at tap time and passed to the
        // full-image fragment.
        mbundle.putString("id",alimage.get(position).getId());
        mbundle.putString("imgurl",alimage.get(position).getImgurl());
        Fragment_full_image f1 =new Fragment_full_image();
        f1.setArguments(mbundle);
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        ft.replace(R.id.fragdata, f1);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }
}
