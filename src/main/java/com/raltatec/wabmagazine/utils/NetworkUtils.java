/*
 * Registers once, in the singleton's constructor, for connectivity broadcasts, and on each
 * broadcast dispatches the active network info, which is null when no network is active.
 * getNetworkInfo and isOnline query the connectivity service on every call.
 */
package com.raltatec.wabmagazine.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The device's network; the network-changed signal carries the new network info on each
 * connectivity broadcast.
 */
@Singleton
public class NetworkUtils {

    private final Signal<NetworkInfo> _networkChangedSignal = new Signal<NetworkInfo>();

    @Inject
    NetworkUtils() {
        // Registered on the application context, so the receiver isn't tied to any activity's
        // lifetime.
        MainApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _networkChangedSignal.dispatch(getNetworkInfo());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public boolean isOnline() {
        NetworkInfo info = getNetworkInfo();
        // A network that is active but not yet connected counts as offline.
        return info != null && info.isConnected();
    }

    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
