/*
 * Reports whether the device has a connected network that is either Wi-Fi or mobile data. It
 * returns false when there is no active network or the network is not connected. It also returns
 * false for any other connection type.
 */
package com.dradazo.rojgarnews.comman;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
    public static boolean isInternetOn(Context context) {

        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which is why each branch
        // checks for null first.
        NetworkInfo network = connec
                .getActiveNetworkInfo();

        if (network != null && network.isConnected()
                && network.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (network != null && network.isConnected()
                && network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }
}
