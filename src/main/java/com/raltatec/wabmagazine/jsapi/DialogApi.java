/*
 * Path-only JavaScript service whose name, and so its init path, is dialogService.
 */
package com.raltatec.wabmagazine.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DialogApi extends PathOnlyApiService
{
    @Inject
    DialogApi()
    {
    }

    @Override
    public String getName()
    {
        return "dialogService";
    }
}
