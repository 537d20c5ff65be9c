/*
 * Links a WebView's JavaScript to a set of named JsApiService objects. JavaScript calls out with
 * JSON events. BridgeInitialized records the bridge object's location, the subclass's ready event
 * records version and id and activates every service, and action events are routed to the service
 * named as destination. Services push data back through sendJsonUpdate. sendToBridge turns each
 * message into a javascript: URL that is loaded on the UI thread.
 */
package com.raltatec.wabmagazine.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.utils.Version;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {

	/**
	 * 1024*1024 = 1,048,576, compared against the character length of the serialized message.
	 */
	public static int MESSAGE_CHUNK_SIZE = (1024*1024);
	
	@Inject	ThreadUtils _threadUtils;
	
	/**
	 * Insertion order is kept, so services are activated, and their init JSON is sent, in the
	 * order subclasses put them. A second service with the same name replaces the first.
	 */
	protected Map<String,JsApiService> _services = new LinkedHashMap<String,JsApiService>();

	private String _bridgeLocation = null;
	private Version _apiVersion = null;
	private String _apiId = null;
	private Boolean _canSendPartialInput = null;
	
	private WebView _webView = null;
	
	public JsApiMediator(WebView webView) {
		_webView = webView;
		// Injection runs inside this constructor, so _threadUtils and any @Inject fields of a
		// subclass are set before the subclass constructor body runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}
	
	@JavascriptInterface
	public void out(String jsonString) {
		// Hand off data from JS bridge to appropriate service
		try {
			// A top-level array is handled element by element, and any other value, such as a bare
			// string or number, is ignored without logging. A bad element throws, which skips the
			// remaining elements and logs the whole input.
			Object jsonObject = new JSONTokener(jsonString).nextValue();
			if (jsonObject instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray)jsonObject;
				for (int i = 0, count = jsonArray.length(); i<count; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					processJson(json);
				}
			} else if (jsonObject instanceof JSONObject) {
				processJson((JSONObject)jsonObject);
			}
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE,"Can't parse JSON data from bridge: %s", jsonString);
		}
	}

	public void sendJsonUpdate(JSONObject jsonObject, String path) {
		try {
			// Writes "path" into the caller's own object, then wraps it in a one-element array
			// sent to the bridge's "_update" input.
			jsonObject.put("path", path);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject);
			sendToBridge(jsonArray,"_update");
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
	
	protected String getJsApiReadyEventType() { return ""; }
	protected String getJsApiActionsEventType() { return ""; }
	
	private void initializeServices() {		
		// Services whose activate returns null are left out, so the "_initialize" array may hold
		// fewer entries than _services.
		JSONArray jsonArray = new JSONArray();
		for (JsApiService service : _services.values()) {
			JSONObject json = service.activate(this);
			if (json != null) {
				jsonArray.put(json);
			}
		}
		sendToBridge(jsonArray, "_initialize");
	}
	
	private void processJson(JSONObject json) throws JSONException{
		JSONObject eventJson = json.getJSONObject("event");
		String type = eventJson.getString("type");
		if (type.equals("BridgeInitialized")) {
			_bridgeLocation = eventJson.getString("bridgeLocation");
		} else if (type.equals(getJsApiReadyEventType())) {
			_apiVersion = Version.fromString(eventJson.getString("version"));
			_apiId = eventJson.getString("id");
			DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
			initializeServices();
		} else if (type.equals(getJsApiActionsEventType())) {
			JSONArray jsonArray = eventJson.getJSONArray("actions");
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JsApiAction action = new JsApiAction(jsonArray.getJSONObject(i));
				// Actions whose destination has no registered service are dropped without logging.
				if (_services.containsKey(action.getDestination()))
				{
					_services.get(action.getDestination()).processAction(action);
				}
			}
		}
	}
	
	private boolean canSendPartialInput() {
		if (_canSendPartialInput == null) {
			// Computed once from the version recorded by the ready event and then cached. For
			// example, 1.1 gives true and 1.0 gives false.
			_canSendPartialInput = _apiVersion.compareTo(new Version(1,0)) > 0;
		}
		return _canSendPartialInput;
	}
	
	private void sendToBridge(final JSONArray jsonArray, final String path) {
		String jsonString = jsonArray.toString();
		// Chunked sending is not implemented; the message always goes in one piece
		if (canSendPartialInput() && jsonString.length() > MESSAGE_CHUNK_SIZE) {
		}
		
		// WebView.loadUrl must run on the UI thread, while out is reached from the JavaScript
		// bridge's own thread.
		_threadUtils.runOnUiThread( new Runnable() {
			@Override public void run() {
				// For path "_update" the URL ends in .input([...],"_update"); JSONObject.quote
				// adds the double quotes and escapes the path.
				_webView.loadUrl(String.format(Locale.US,"javascript:%s.input(%s,%s)", _bridgeLocation, jsonString, JSONObject.quote(path)));
			}
		});
	}
	
	
	/** Called when the web view goes: its services send it nothing more. */
	public void deactivateServices() {
		for (JsApiService service : _services.values()) {
			service.deactivate(this);
		}
	}
	
	public String getId() {
		return _apiId;
	}
}
