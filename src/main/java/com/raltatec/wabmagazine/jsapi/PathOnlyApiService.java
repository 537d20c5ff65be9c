/*
 * Builds a service's init JSON from its name alone; SettingsApi, for example, gives {"path":
 * "settingsService"}.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service whose init message carries only its path.
 */
public abstract class PathOnlyApiService extends JsApiService
{
    @Override
    protected JSONObject getInitJson()
    {
        try
        {
            return new JSONObject().put("path", getName());
        }
        catch (JSONException e)
        {
            // On failure it logs the error and returns null instead of throwing.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
}
