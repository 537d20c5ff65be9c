/*
 * Records the current activity on create and again on resume, so returning to an older activity
 * makes it current again.
 */
package com.raltatec.wabmagazine.utils;

import android.app.Activity;
import android.os.Bundle;

import com.raltatec.wabmagazine.MainApplication;

/**
 * Base of the app's activities: tells MainApplication which activity is current.
 */
public class DpsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if this activity is still current, so a destroyed activity
        // never clears a newer one.
        if (MainApplication.getCurrentActivity() == this) {
            MainApplication.setCurrentActivity(null);
        }
    }
}
