/*
 * Reports whether a Wi-Fi or mobile network is connected by scanning every network the
 * ConnectivityManager lists and matching each one by its type name.
 */
package com.normetra.bendworksgo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionUtils {
    /**
     * Checks the Internet connection of the mobile device.
     */
    public static boolean isInternetConnectionActive(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        boolean isWIFI = false;
        boolean isMobile = false;
        // Type names are compared case-insensitively, and any other type name is ignored, so a
        // device online only through another network type returns false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    isWIFI = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    isMobile = true;
        }
        if (isWIFI || isMobile) {
            isConnected = true;
        }
        return isConnected;
    }
}
