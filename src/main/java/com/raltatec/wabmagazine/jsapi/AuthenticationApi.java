/*
 * Exposes the user's sign-in state and token to JavaScript as authenticationService and lets the
 * page ask for the sign-in screen. onActivate subscribes to the provider's authentication signal
 * and, when the provider is an EntitlementService, to its token signal. Each signal pushes a
 * partial update through sendUpdate. getUpdateJson builds every payload, reading token and user
 * name only from an EntitlementService, and call handles the single method displaySignIn.
 */
package com.raltatec.wabmagazine.jsapi;

import android.app.Activity;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.entitlement.EntitlementService;
import com.raltatec.wabmagazine.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService
{
    private AuthenticationProvider _authenticationProvider;
    
    /**
     * Both handlers stay null until onActivate creates them; the token handler stays null when the
     * provider is not an EntitlementService.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;
    
    @Inject
    AuthenticationApi (AuthenticationProvider authenticationProvider)
    {
        _authenticationProvider = authenticationProvider;
    }
    
    @Override
    public String getName ()
    {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate ()
    {
        _authenticationChangedHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch (Boolean isAuthenticated)
            {
                try
                {
                    // path is null here, and org.json drops a key put with a null value. The
                    // update therefore carries no path field, only isUserAuthenticated, userName
                    // and token.
                    sendUpdate(getUpdateJson(null, isAuthenticated));
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
        
        if( _authenticationProvider instanceof EntitlementService )
        {
            _tokenChangedHandler = new Signal.Handler<String>()
            {
                @Override
                public void onDispatch(String oldToken)
                {
                    try
                    {
                        // Token changes send only the token field: getTokenUpdateJson passes a
                        // null isAuthenticated, so userName and isUserAuthenticated are left out.
                        sendUpdate(getTokenUpdateJson(null));
                    }
                    catch (JSONException e)
                    {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            };
            ((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
        }
        
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson ()
    {
        JSONObject initJson = null;
        
        try
        {
            // Unlike signal updates, the init payload includes path set to the service name. If
            // getUpdateJson throws, initJson keeps its null starting value.
            initJson = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        
        return initJson;
    }

    @Override
    protected void call (JsApiAction action)
    {
        try
        {
            String method = action.data.getString("method");
            
            if (method.equals("displaySignIn"))
            {
                // Sign-in is shown only when the user is not already authenticated and the current
                // activity is a LibraryActivity. Otherwise, and for any method other than
                // displaySignIn, nothing happens and nothing is logged.
                if (!_authenticationProvider.isAuthenticated())
                {
                    final Activity currentActivity = MainApplication.getCurrentActivity();
                    
                    if (currentActivity instanceof LibraryActivity)
                    {
                        // runOnUiThread runs the block at once when already on the UI thread and
                        // posts it otherwise, so showAuthentication always executes on the UI
                        // thread.
                        currentActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run ()
                            {
                                ((LibraryActivity) currentActivity).showAuthentication();
                            }
                        });   
                    }
                }
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");            
        }
    }
    
    private JSONObject getTokenUpdateJson (String path) throws JSONException
    {
        return getUpdateJson(path, null /*isAuthenticated*/);
    }
    
    /**
     * Example: an EntitlementService with token abc and no user name, called with path null and
     * true, gives {update:{isUserAuthenticated:true, userName:"", token:"abc"}}. With
     * isAuthenticated null it gives {update:{token:"abc"}}. A null token or user name becomes an
     * empty string.
     */
    private JSONObject getUpdateJson (String path, Boolean isAuthenticated) throws JSONException
    {
        JSONObject rootJson = new JSONObject();
        JSONObject updateJson = new JSONObject();
        String token = null;
        String userName = null;
        
        if (_authenticationProvider instanceof EntitlementService)
        {
            EntitlementService service = (EntitlementService)_authenticationProvider;
            token = service.getToken();
            userName = service.getUserName();
        }
     
        rootJson.put("path", path);
        if(isAuthenticated != null)
        {
            updateJson.put("isUserAuthenticated", isAuthenticated);
            updateJson.put("userName", userName == null ? "" : userName);
        }
        updateJson.put("token", token == null ? "" : token);
        rootJson.put("update", updateJson);
        
        return rootJson;
    }
}
