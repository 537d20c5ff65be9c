/*
 * Base for JavaScript services that report folio changes. Subclasses call init to build a handler
 * and attach it to folios with addFolioSignals, and each change then reaches them as JSON through
 * sendFolioUpdate. The one handler is shared by every folio it is attached to, so
 * removeFolioSignals detaches it folio by folio.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.signal.Signal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that shows folios to JavaScript and sends an update when a folio it listens to
 * changes.
 */
public abstract class FolioApiService extends JsApiService
{
    private Signal.Handler<Folio> _folioChangedHandler = null;

    /**
     * Must run before addFolioSignals, because the handler is null until then.
     */
    protected void init()
    {
        _folioChangedHandler = new Signal.Handler<Folio>()
        {
            @Override
            public void onDispatch(Folio folio)
            {
                try
                {
                    sendFolioUpdate(getFolioJson(folio), folio);
                }
                catch (JSONException e)
                {
                    // Logged rather than thrown, because the signal handler cannot throw a checked
                    // exception.
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
    }

    /**
     * A null folio is a no-op.
     */
    protected void addFolioSignals(Folio folio)
    {
        if (folio != null)
        {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio)
    {
        if (folio != null)
        {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * The folio's fields for JavaScript; null for a null folio.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException
    {
        if (folio == null)
        {
            return null;
        }
        // org.json drops a key whose value is null, so a folio without a title or product id has
        // no such key.
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("productId", folio.getProductId());
        json.put("entitlementType", folio.getEntitlementType());
        json.put("installed", folio.isInstalled());
        json.put("viewable", folio.isViewable());
        return json;
    }

    protected abstract void sendFolioUpdate(JSONObject folioUpdateJson, Folio folio) throws JSONException;
}
