/*
 * Forwards analytics calls made from JavaScript to the native TrackerService under the service
 * name analyticsService. getInitJson sends that name as the only field, path, of the init payload.
 * call reads method, event and event.variables from the action data and maps the three supported
 * methods onto tracker calls. It copies each variable with optString, so absent ones become empty
 * strings. Custom events are first resolved to a TrackEventType by getCustomEventType, and JSON
 * errors are logged, not thrown.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.analytics.PurchaseType;
import com.raltatec.wabmagazine.analytics.TrackEventType;
import com.raltatec.wabmagazine.analytics.TrackerService;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService
{
    /**
     * Set once by the injected constructor; every tracking call made in call goes through it.
     */
    TrackerService _trackerService;
    
    @Inject
    AnalyticsApi (TrackerService trackerService)
    {
        _trackerService = trackerService;
    }
    
    @Override
    public String getName ()
    {
        // Also used as the path value of the init payload built below.
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson ()
    {
        JSONObject initJson = null;
        
        try
        {
            initJson = new JSONObject();
            // If put throws, the catch returns null instead of a half-built object.
            initJson.put("path", getName());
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
            // getString and the two getJSONObject calls throw JSONException when a key is missing
            // or has the wrong type. An action without event or event.variables is therefore
            // rejected here for every method, including unsupported ones, and the only result is
            // the catch's log line.
            String method = action.data.getString("method");
            JSONObject analyticsEvent = action.data.getJSONObject("event");
            JSONObject variables = analyticsEvent.getJSONObject("variables");

            if (method.equals("trackPurchaseStart"))
            {
                // Purchase start leaves the price position empty: its sixth argument is an empty
                // string where the completion call passes purchasePrice. Each optString returns an
                // empty string for an absent key, so variables of {"productId":"p1"} send p1
                // followed by empty strings for folioManifestId, screenId, stackId, stackTitle and
                // all ten custom variables.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                                            PurchaseType.fromString(variables.optString("entitlementCategory")),
                                            variables.optString("productId"),
                                            "",
                                            variables.optString("folioManifestId"),
                                            "",
                                            null,
                                            null,
                                            variables.optString("screenId"),
                                            variables.optString("stackId"),
                                            variables.optString("stackTitle"),
                                            variables.optString("customVariable1"),
                                            variables.optString("customVariable2"),
                                            variables.optString("customVariable3"),
                                            variables.optString("customVariable4"),
                                            variables.optString("customVariable5"),
                                            variables.optString("customVariable6"),
                                            variables.optString("customVariable7"),
                                            variables.optString("customVariable8"),
                                            variables.optString("customVariable9"),
                                            variables.optString("customVariable10"));
            }
            else if (method.equals("trackPurchaseComplete"))
            {
                // Matches the start call except for the event type and the purchasePrice taken
                // from variables; keep the two argument lists in step when changing either.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                                            PurchaseType.fromString(variables.optString("entitlementCategory")),
                                            variables.optString("productId"),
                                            "",
                                            variables.optString("folioManifestId"),
                                            variables.optString("purchasePrice"),
                                            null,
                                            null,
                                            variables.optString("screenId"),
                                            variables.optString("stackId"),
                                            variables.optString("stackTitle"),
                                            variables.optString("customVariable1"),
                                            variables.optString("customVariable2"),
                                            variables.optString("customVariable3"),
                                            variables.optString("customVariable4"),
                                            variables.optString("customVariable5"),
                                            variables.optString("customVariable6"),
                                            variables.optString("customVariable7"),
                                            variables.optString("customVariable8"),
                                            variables.optString("customVariable9"),
                                            variables.optString("customVariable10"));
            }
            else if (method.equals("trackCustomEvent"))
            {
                // The custom event name is read from the event object itself, not from variables,
                // using optString. A missing name becomes an empty string and resolves to null.
                TrackEventType trackEventType = this.getCustomEventType(analyticsEvent.optString("analyticsEvent"));
                // An unrecognised name such as customEvent11 yields null, and the call is dropped
                // without a log entry.
                if(trackEventType != null)
                {
                _trackerService.trackCustom(trackEventType,
                                            variables.optString("productId"),
                                            variables.optString("folioManifestId"),
                                            variables.optString("purchasePrice"),
                                            variables.optString("screenId"),
                                            variables.optString("stackId"),
                                            variables.optString("stackTitle"),
                                            variables.optString("customVariable1"),
                                            variables.optString("customVariable2"),
                                            variables.optString("customVariable3"),
                                            variables.optString("customVariable4"),
                                            variables.optString("customVariable5"),
                                            variables.optString("customVariable6"),
                                            variables.optString("customVariable7"),
                                            variables.optString("customVariable8"),
                                            variables.optString("customVariable9"),
                                            variables.optString("customVariable10"));
                }
            }
            else
            {
                // Reached only when the method string is none of the three above; the event and
                // variables objects still had to parse first.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            // Covers missing or mistyped method, event or variables keys; the action is dropped
            // after logging.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");            
        }
    }
    
    /**
     * Maps the names customEvent1 to customEvent10 onto the matching CUSTOM_EVENT constants by
     * exact, case-sensitive comparison. Null or any other string, for example customEvent0 or
     * CustomEvent1, returns null.
     */
    private TrackEventType getCustomEventType(String analyticsEvent)
    {
       TrackEventType eventType = null;
       
       if(analyticsEvent != null)
       {
           if(analyticsEvent.equals("customEvent1"))
           {
               eventType = TrackEventType.CUSTOM_EVENT1;
           }
           else if(analyticsEvent.equals("customEvent2"))
           {
               eventType = TrackEventType.CUSTOM_EVENT2;
           }
           else if(analyticsEvent.equals("customEvent3"))
           {
               eventType = TrackEventType.CUSTOM_EVENT3;
           }
           else if(analyticsEvent.equals("customEvent4"))
           {
               eventType = TrackEventType.CUSTOM_EVENT4;
           }
           else if(analyticsEvent.equals("customEvent5"))
           {
               eventType = TrackEventType.CUSTOM_EVENT5;
           }
           else if(analyticsEvent.equals("customEvent6"))
           {
               eventType = TrackEventType.CUSTOM_EVENT6;
           }
           else if(analyticsEvent.equals("customEvent7"))
           {
               eventType = TrackEventType.CUSTOM_EVENT7;
           }
           else if(analyticsEvent.equals("customEvent8"))
           {
               eventType = TrackEventType.CUSTOM_EVENT8;
           }
           else if(analyticsEvent.equals("customEvent9"))
           {
               eventType = TrackEventType.CUSTOM_EVENT9;
           }
           else if(analyticsEvent.equals("customEvent10"))
           {
               eventType = TrackEventType.CUSTOM_EVENT10;
           }
       }
       
       return eventType;
    }    
}
