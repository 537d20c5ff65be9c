// STAND-IN for the app store's billing, which is not in this code (README).
package com.raltatec.wabmagazine.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * There is no purchasing service, so purchasing is disabled.
 */
@Singleton
public class PurchasingServiceFactory {

    @Inject
    PurchasingServiceFactory() {
    }

    public Object getPurchasingService() {
        return null;
    }
}
