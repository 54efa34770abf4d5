package com.dradazo.rojgarnews.comman;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
    public static boolean isInternetOn(Context context) {

        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connec
                .getActiveNetworkInfo();

        if (wifi != null && wifi.isConnected()
                && wifi.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (wifi != null && wifi.isConnected()
                && wifi.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }
}
