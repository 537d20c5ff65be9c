/*
 * Path-only JavaScript service named settingsService, which is also its init path.
 */
package com.raltatec.wabmagazine.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsApi extends PathOnlyApiService
{
    @Inject
    SettingsApi()
    {
    }

    @Override
    public String getName()
    {
        return "settingsService";
    }
}
