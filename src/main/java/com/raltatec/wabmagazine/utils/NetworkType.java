/*
 * Maps a platform NetworkInfo's type to the app's four kinds; a null info, as when no network is
 * active, and any other type give UNKNOWN.
 */
package com.raltatec.wabmagazine.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public enum NetworkType {
    WIFI,
    MOBILE,
    ETHERNET,
    UNKNOWN;

    public static NetworkType getNetworkType(NetworkInfo info) {
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return MOBILE;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                default:
                    break;
            }
        }
        return UNKNOWN;
    }
}
