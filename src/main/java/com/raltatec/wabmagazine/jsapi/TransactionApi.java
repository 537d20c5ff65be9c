/*
 * Path-only JavaScript service named transactionService; it starts the folio reader activity when
 * JavaScript asks to view a folio.
 */
package com.raltatec.wabmagazine.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.folioview.FolioActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

@Singleton
public class TransactionApi extends PathOnlyApiService
{
    @Inject
    TransactionApi()
    {
    }

    @Override
    public String getName()
    {
        return "transactionService";
    }

    /**
     * viewFolio opens the library folio named by folioId in the reader, from the current activity.
     * Other methods are ignored.
     */
    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            Activity currentActivity = MainApplication.getCurrentActivity();
            // A missing method or folioId throws JSONException, which is logged below; with no
            // current activity the request is dropped.
            if (action.data.getString("method").equals("viewFolio") && currentActivity != null)
            {
                // Started from the current activity, so the reader joins that activity's task.
                currentActivity.startActivity(new Intent(currentActivity, FolioActivity.class)
                        .putExtra("folioId", action.data.getString("folioId")));
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }
}
