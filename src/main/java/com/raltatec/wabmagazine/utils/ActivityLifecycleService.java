/*
 * An empty singleton with a no-op injected constructor; it holds no state and has no methods.
 */
package com.raltatec.wabmagazine.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the content factory and handed to HTML views; nothing calls it.
 */
@Singleton
public class ActivityLifecycleService {

    @Inject
    public ActivityLifecycleService() {
    }
}
