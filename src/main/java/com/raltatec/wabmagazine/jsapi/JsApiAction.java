/*
 * Parses one action message into its action name, destination and data; a missing or wrongly typed
 * key makes the constructor throw JSONException.
 */
package com.raltatec.wabmagazine.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action the JavaScript side sends: {"action": "call", "destination": "<service name>",
 * "data": {"method": ..., ...}}. Each key is required.
 */
public class JsApiAction
{
    public final String action;
    public final JSONObject data;
    private final String _destination;

    public JsApiAction(JSONObject json) throws JSONException
    {
        action = json.getString("action");
        _destination = json.getString("destination");
        data = json.getJSONObject("data");
    }

    public String getDestination()
    {
        return _destination;
    }
}
