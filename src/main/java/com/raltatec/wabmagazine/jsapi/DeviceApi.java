/*
 * Publishes device and network facts to JavaScript as deviceService. getInitJson sends a one-off
 * snapshot of device id, OS string, device name, purchasing availability, online state and network
 * type. onActivate subscribes to the network change signal, so later connectivity changes are
 * pushed through sendUpdate as partial updates holding only networkType and isOnline.
 */
package com.raltatec.wabmagazine.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.purchasing.PurchasingServiceFactory;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.DeviceUtils;
import com.raltatec.wabmagazine.utils.NetworkType;
import com.raltatec.wabmagazine.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService
{
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;

    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;
    
    @Inject
    DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory)
    {
        _deviceUtils = deviceUtils;
        _networkUtils = networkUtils;
        _purchasingServiceFactory = purchasingServiceFactory;
    }
    
    @Override
    public String getName ()
    {
        return "deviceService";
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
            updateJson.put("deviceId", _deviceUtils.getDeviceId());
            // Build.VERSION.RELEASE is the Android release string, so this reads, for example,
            // Android 8.1.0.
            updateJson.put("os", "Android " + Build.VERSION.RELEASE);
            updateJson.put("deviceName", _deviceUtils.getDeviceName());
            // Purchasing counts as enabled exactly when the factory returns a non-null purchasing
            // service.
            updateJson.put("isPurchasingEnabled", (_purchasingServiceFactory.getPurchasingService() != null));
            updateJson.put("isOnline", _networkUtils.isOnline());
            NetworkType networkType = NetworkType.getNetworkType(_networkUtils.getNetworkInfo());
            updateJson.put("networkType", networkType.toString());
            // omnitureVisitorId repeats the device id instead of using a separate identifier.
            updateJson.put("omnitureVisitorId", _deviceUtils.getDeviceId());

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
    public JSONObject onActivate ()
    {
        _networkChangeHandler = new Signal.Handler<NetworkInfo> ()
        {
            @Override
            public void onDispatch (NetworkInfo networkInfo)
            {
                JSONObject rootJson = new JSONObject();
                JSONObject updateJson = new JSONObject();
                
                // A null NetworkInfo counts as offline. Offline updates report networkType as the
                // string form of UNKNOWN without calling getNetworkType, so a disconnected Wi-Fi
                // info gives networkType UNKNOWN and isOnline false.
                boolean isOnline = (networkInfo != null && networkInfo.isConnected());
                
                try
                {
                    NetworkType networkType = NetworkType.UNKNOWN;
                    if (isOnline)
                    {
                        networkType = NetworkType.getNetworkType(networkInfo);
                    }
                    
                    updateJson.put("networkType", networkType.toString());
                    updateJson.put("isOnline", isOnline);
                    rootJson.put("update", updateJson);
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }

                // sendUpdate runs even if a put failed; the logged error is then followed by
                // whatever had been added so far, possibly an empty object. Like the other signal
                // updates, this payload has no path field.
                sendUpdate(rootJson);
            }
        };
        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
        
        return super.onActivate();
    }
}
