/*
 * Maps the two volume ids to their root folders and tells listeners when any volume mounts,
 * unmounts, is removed or is ejected. The single injected instance registers its receiver on the
 * app context when it is constructed. Listeners get no payload, so they must call getLocation
 * again to learn what is still there.
 */
package com.raltatec.wabmagazine.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.signal.Signal;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The volumes the app keeps folios on: "internal", the app's files folder, and "external", the
 * app's folder on shared storage while it is mounted.
 */
@Singleton
public class StorageUtils {

    public static final String INTERNAL = "internal";
    public static final String EXTERNAL = "external";

    private final Signal<Void> _storageChangedSignal = new Signal<Void>();

    @Inject
    StorageUtils() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI as their data, and a filter with no scheme matches
        // only intents without data, so without this line no media event would arrive.
        filter.addDataScheme("file");
        MainApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _storageChangedSignal.dispatch(null);
            }
        }, filter);
    }

    /**
     * The volume's location, or null when the volume is gone.
     */
    public StorageLocation getLocation(String volumeId) {
        Context context = MainApplication.getAppContext();
        // An id other than the two constants, or an external volume that is unmounted or has no
        // folder, leaves root null, and the method then returns null.
        File root = null;
        if (INTERNAL.equals(volumeId)) {
            root = context.getFilesDir();
        } else if (EXTERNAL.equals(volumeId)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        return root == null ? null : new StorageLocation(root);
    }

    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }
}
