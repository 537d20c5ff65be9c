/*
 * Answers JavaScript requests to configurationService about the app and about URLs the device can
 * open. getInitJson sends the application id, the marketing version and the viewer version under
 * update. call supports canOpenURL and replies through sendUpdate with the caller's callback id
 * and a boolean from canUrlBeOpened.
 */
package com.raltatec.wabmagazine.jsapi;

import android.net.Uri;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.utils.DeviceUtils;
import com.raltatec.wabmagazine.utils.ExternalIntentHandler;
import com.google.common.base.Strings;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService
{
    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;
    
    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler)
    {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    } 
    
    @Override
    public String getName ()
    {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson ()
    {
        JSONObject initJson = null;
        
        try
        {
            initJson = new JSONObject();
            JSONObject updateJson = new JSONObject();

            initJson.put("path", getName());

            updateJson.put("applicationID", _deviceUtils.getApplicationId());
            updateJson.put("applicationVersion", _deviceUtils.getMarketingVersion());
            // The viewer version comes from the static MainApplication.VIEWER_VERSION, not from
            // DeviceUtils.
            updateJson.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());

            initJson.put("update", updateJson);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }
        
        return initJson;
    }

    @Override
    protected void call (JsApiAction action)
    {
        try
        {
            String method = action.data.getString("method");
            
            if (method.equals("canOpenURL"))
            {
                // Both keys are read with getString, so a missing url or callbackId throws and
                // only the catch's warning is logged. The isNullOrEmpty check below then filters
                // out empty values, and no reply is sent for them.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId))
                {
                    JSONObject rootJson = new JSONObject();
                    JSONObject updateJson = new JSONObject();
                    // The reply carries the caller's callbackId alongside the result and has no
                    // path field, e.g. {update:{callbackId:"7", urlCanBeOpened:true}}.
                    updateJson.put("callbackId", callbackId);
                    updateJson.put("urlCanBeOpened", canUrlBeOpened(url));
                    rootJson.put("update", updateJson);

                    sendUpdate(rootJson);
                }
            }
            else
            {
                // Unsupported methods are logged but get no reply.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");            
        }
    }
    
    /**
     * Any exception from parsing or from canHandleUri is swallowed and reported as false, so the
     * JavaScript caller always receives a boolean.
     */
    private boolean canUrlBeOpened(String url)
    {
        boolean result = false;
        try
        {
            Uri uri = Uri.parse(url);
            result = _externalIntentHandler.canHandleUri(uri);
        }
        catch (Exception ignore)
        {
            // no intent can open this url
            // catching all exceptions because if something goes wrong trying to open an app intent
            // it is alright to say that the url cannot be opened.
        }
        return result;
    }
}
