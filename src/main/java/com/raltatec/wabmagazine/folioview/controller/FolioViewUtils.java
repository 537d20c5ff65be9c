package com.raltatec.wabmagazine.folioview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the content factory; nothing calls it.
 */
@Singleton
public class FolioViewUtils {

    @Inject
    public FolioViewUtils() {
    }
}
