/*
 * Reads facts about the app and the device from the application context, and applies a folio's
 * supported orientations to an activity. Each call queries the platform again; nothing is cached.
 */
package com.raltatec.wabmagazine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.foliomodel.SupportedOrientations;
import com.raltatec.wabmagazine.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {

    @Inject
    DeviceUtils() {
    }

    public String getApplicationId() {
        return MainApplication.getAppContext().getPackageName();
    }

    public String getMarketingVersion() {
        Context context = MainApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package can't be found.
            return "";
        }
    }

    public String getDeviceId() {
        // The ANDROID_ID value from secure settings.
        return Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        // The manufacturer and the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public Orientation getCurrentOrientation() {
        // Square and undefined configurations count as portrait; only ORIENTATION_LANDSCAPE gives
        // LANDSCAPE.
        return MainApplication.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Locks the activity to the supported orientations.
     *
     * @param useSensor whether a locked orientation may still turn upside down by the sensor
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
        // BOTH, or any value other than the two single-orientation ones, leaves the orientation
        // unspecified so the system chooses it.
        int requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (orientations == SupportedOrientations.PORTRAIT_ONLY) {
            // The sensor variant also allows the upside-down form of the orientation, while the
            // plain one holds only the normal form.
            requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientations == SupportedOrientations.LANDSCAPE_ONLY) {
            requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        activity.setRequestedOrientation(requested);
    }
}
