/*
 * Publishes the library's folios to JavaScript as "libraryService". The first activation
 * subscribes to the model's add and remove signals and to each existing folio, and it returns
 * every folio under update.folioMap. After that, added folios are sent as an "add" list and
 * removed folios as a "remove" list of ids on the folioMap path. Changes to a single folio go to
 * folioMap['id'].
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
	
	@Override
	public String getName() {
		return "libraryService";
	}

	private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
	private Signal.Handler<List<Folio>> _folioAddedHandler = null;
	
	private LibraryModel _libraryModel = null;
	
	@Inject
	LibraryApi(LibraryModel folioLibraryModel) {

		_libraryModel = folioLibraryModel;
	}
	
	@Override
	public JSONObject onActivate() {
		// init must run first because it creates the handlers subscribed below. With a null folio
		// map nothing is subscribed, so later additions are never reported.
		init();
		SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
		if (folioMap != null) {
			folioMap.getAddSignal().add(_folioAddedHandler);
			folioMap.getRemoveSignal().add(_folioRemovedHandler);
			for (Folio folio : folioMap.values()) {
				addFolioSignals(folio);
			}
		}
		return super.onActivate();
	}
	
	@Override
	protected JSONObject getInitJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("path",getName());
			JSONObject update = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			
			SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
			// Iterates the result of clone() rather than the live map. A null map still yields an
			// empty folioMap array inside {"path":"libraryService","update":{"folioMap":[...]}}.
			Map<String,Folio> map = folioMap != null ? folioMap.clone() : null;
			if (map != null) {
				for (Folio folio : map.values()) {
					jsonArray.put(getFolioJson(folio));
				}
			}
			update.put("folioMap",jsonArray);
			json.put("update",update);
			return json;
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		// Returned on a JSON error; the mediator then leaves this service out of its "_initialize"
		// message.
		return null;
	}

	@Override
	protected void init() {
		super.init();
		_folioAddedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> message) {
				onFolioAdded(message);
			}
		};
		_folioRemovedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> message) {
				onFolioRemoved(message);
			}
		};
	}
	
	@Override
	protected void sendFolioUpdate(JSONObject folioUpdateJson, Folio folio) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("update", folioUpdateJson);
		// The id sits inside single quotes, and escapeKey stops a quote or backslash in the id
		// from ending the key early.
		sendUpdate(jsonObject,"folioMap['" + escapeKey(folio.getId()) + "']");
	}

	private static String escapeKey(String key) {
		if (key == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslash added before a quote
		// is not doubled again: a'b becomes a\'b and a\b becomes a\\b.
		return key.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	private void sendFolioMapUpdate(JSONObject jsonObject) throws JSONException {
		sendUpdate(jsonObject,"folioMap");
	}

	private void onFolioAdded(List<Folio> addedFolios) {
		try {
			JSONObject json = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (Folio folio : addedFolios) {
				addFolioSignals(folio);
				jsonArray.put(getFolioJson(folio));
			}
			// An empty list still sends an empty "add" array.
			json.put("add", jsonArray);
			sendFolioMapUpdate(json);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
	
	private void onFolioRemoved(List<Folio> removedFolios) {
		try {
			JSONObject json = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (Folio folio : removedFolios) {
				removeFolioSignals(folio);
				jsonArray.put(folio.getId());
			}
			json.put("remove", jsonArray);
			sendFolioMapUpdate(json);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

}
