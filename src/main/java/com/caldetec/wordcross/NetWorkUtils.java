/*
 * Tells whether the device has a connected network, and whether it is Wi-Fi, from the active
 * network that Android's ConnectivityManager reports.
 */
package com.caldetec.wordcross;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection.
 */
public class NetWorkUtils {
    public static boolean isNetWorkAvailable(Context context) {
        return getNetWorkType(context) != 0;
    }

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on any other connection.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service this takes the no-network path and returns 0 rather than
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Mobile, Ethernet or any other non-Wi-Fi type gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
