/*
 * Reads the content_viewer flag from the app resources once, when the graph first creates this
 * singleton, and then serves that stored value.
 */
package com.raltatec.wabmagazine.configuration;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsService {

    private final boolean _contentViewer;

    @Inject
    SettingsService() {
        // Requires MainApplication.onCreate to have run, because getAppContext reads the static
        // application instance; the value comes from resources, so it is fixed for the build.
        _contentViewer = MainApplication.getAppContext().getResources().getBoolean(R.bool.content_viewer);
    }

    /**
     * Whether the app is a content viewer, which keeps only the folios installed on the device.
     */
    public boolean isAdobeContentViewer() {
        return _contentViewer;
    }
}
