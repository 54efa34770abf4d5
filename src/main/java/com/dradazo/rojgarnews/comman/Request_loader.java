/*
 * Wraps a full-screen, transparent "please wait" dialog built from the progress layout. Callers
 * show it before a request and hide it afterwards. Both calls check isShowing first, so calling
 * either one twice is harmless. Because the dialog cannot be cancelled, the user cannot dismiss it
 * with back, so every show needs a matching hidepDialog.
 */
package com.dradazo.rojgarnews.comman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.dradazo.rojgarnews.R;

public class Request_loader {
    private Dialog please_wait_dialog;
    private Context context;

    public Request_loader(Context context) {
        this.context = context;
        please_wait_dialog = new Dialog(context);
        please_wait_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        please_wait_dialog.setContentView(R.layout.progress);
        // With cancellation off, back presses and outside taps do not close the dialog.
        please_wait_dialog.setCancelable(false);
        Window window = please_wait_dialog.getWindow();
        // The window is sized to fill the screen, and its background is made transparent so only
        // the progress layout is visible.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        please_wait_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }

    public void showpDialog() {
        if (!please_wait_dialog.isShowing())
            please_wait_dialog.show();
    }

    public void hidepDialog() {
        if (please_wait_dialog.isShowing())
            please_wait_dialog.dismiss();

    }
}
