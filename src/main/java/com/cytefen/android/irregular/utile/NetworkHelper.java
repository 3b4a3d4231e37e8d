/*
 * Reports whether the device currently has a network that is connected.
 */
package com.cytefen.android.irregular.utile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /** Returns true when the device has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and it counts as offline just like
        // a network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
