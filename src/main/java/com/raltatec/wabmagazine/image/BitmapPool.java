/*
 * Empty injectable singleton with no state and no methods.
 */
package com.raltatec.wabmagazine.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the folio reader; bitmaps are not pooled in this code.
 */
@Singleton
public class BitmapPool {

    @Inject
    public BitmapPool() {
    }
}
