// STAND-IN for the analytics service, which is outside this code (README).
package com.raltatec.wabmagazine.analytics;

import android.util.Log;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Logs each tracked event with its values under the tag "TrackerService".
 */
@Singleton
public class TrackerService {

    public static final String TAG = "TrackerService";

    @Inject
    TrackerService() {
    }

    /**
     * The values, in order: product id, an unused slot, folio manifest id, price, two unused
     * slots, screen id, stack id, stack title, custom variables 1 to 10.
     */
    public void trackFolioPurchaseExtra(TrackEventType type, PurchaseType purchaseType, String... values) {
        Log.i(TAG, type + " " + purchaseType + " " + Arrays.toString(values));
    }

    /**
     * The values, in order: product id, folio manifest id, price, screen id, stack id, stack title,
     * custom variables 1 to 10.
     */
    public void trackCustom(TrackEventType type, String... values) {
        Log.i(TAG, type + " " + Arrays.toString(values));
    }
}
