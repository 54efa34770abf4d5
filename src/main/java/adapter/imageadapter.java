/*
 * Shows a list of images, each row looking first for a local copy in a "Rojgarnews" folder on
 * external storage. If the file is there, Picasso loads it from disk; otherwise Picasso downloads
 * it from Comman_url.url plus "images/" and the item's name. After a successful download the shown
 * bitmap is written back to that folder, so later rows with the same name load from disk.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.Comman_url;
import com.dradazo.rojgarnews.listitem.imageitem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class imageadapter extends ArrayAdapter<imageitem> {

    Context context;
    final ArrayList<imageitem> alimage;
    LayoutInflater inflater;

    public imageadapter(Context context, int resourceId, ArrayList<imageitem> alimage) {
        super(context, resourceId, alimage);
        this.context = context;
        this.alimage = alimage;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.list_image_item, parent, false);
        final ImageView iv = (ImageView) view.findViewById(R.id.img_item);

        final imageitem item = alimage.get(position);

       // The file name comes from the item, so f can resolve outside imgdir when the name holds
       // path parts such as "..".
       final File imgdir = new File(Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews");
       File f = new File(imgdir, item.getImgurl());
        // Computed once and captured by the callback, so the same check decides both whether to
        // read from disk and whether to save later.
        final boolean inImgdir = isInsideDir(imgdir, f);
        if (inImgdir && f.exists()) {
            Picasso.with(context).load(f).into(iv);
            Log.e("imgurl",Environment.getExternalStorageDirectory() + File.separator + "Rojgarnews/" + item.getImgurl());
        }
        else
        {
            Picasso.with(context).load(Comman_url.url+"images/"+item.getImgurl()).into(iv, new Callback() {
                @Override
                public void onSuccess() {
                    Log.e("Success","Yes");
                    // A name that resolves outside imgdir is still downloaded and shown but never
                    // written.
                    if (!inImgdir) {
                        return;
                    }
                    try {
                        // Re-encodes what the view now shows as JPEG at quality 100, whatever the
                        // downloaded format was, and stores it under the item's name. Any failure
                        // in the cast, encoding or write is only logged, leaving the image shown
                        // but not saved.
                        Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        File f = new File(imgdir, item.getImgurl());
                        // try-with-resources closes the stream even when write throws.
                        try (FileOutputStream fo = new FileOutputStream(f)) {
                            fo.write(bytes.toByteArray());
                        }

                    }
                    catch (Exception e){
                        Log.e("Error",""+e.getMessage());
                    }
                }

                @Override
                public void onError() {
                    Log.e("Success","No");
                }
            });
        }

        return view;

    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. The added separator stops a
     * sibling such as "Rojgarnews2/x" from passing as inside "Rojgarnews". An IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File f) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

}
