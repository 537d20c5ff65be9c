/*
 * Maps the bridge's category string to a purchase kind, falling back to UNKNOWN.
 */
package com.raltatec.wabmagazine.analytics;

import java.util.Locale;

/**
 * The kind of purchase, by the bridge's entitlementCategory.
 */
public enum PurchaseType {
    SINGLE,
    SUBSCRIPTION,
    FREE,
    UNKNOWN;

    /**
     * Any case of a constant's name; anything else is UNKNOWN.
     */
    public static PurchaseType fromString(String entitlementCategory) {
        for (PurchaseType type : values()) {
            // String.valueOf turns null into "null", which matches no constant, so null gives
            // UNKNOWN. Locale.US makes upper-casing independent of the device language; for
            // example, "subscription" gives SUBSCRIPTION.
            if (type.name().equals(String.valueOf(entitlementCategory).toUpperCase(Locale.US))) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
