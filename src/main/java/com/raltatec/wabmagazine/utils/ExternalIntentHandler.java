/*
 * Asks the package manager for activities that accept an ACTION_VIEW intent for the uri; an empty
 * result means nothing can open it.
 */
package com.raltatec.wabmagazine.utils;

import android.content.Intent;
import android.net.Uri;

import com.raltatec.wabmagazine.MainApplication;

import javax.inject.Inject;

public class ExternalIntentHandler {

    @Inject
    ExternalIntentHandler() {
    }

    /**
     * Whether an installed activity can view the uri.
     */
    public boolean canHandleUri(Uri uri) {
        return !MainApplication.getAppContext().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0).isEmpty();
    }
}
