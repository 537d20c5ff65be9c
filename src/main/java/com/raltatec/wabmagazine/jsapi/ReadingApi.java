/*
 * Publishes the folio open in the reader to JavaScript as "readingService". The first activation
 * subscribes to the current folio's signals and to the view model's current-folio signal. When the
 * current folio changes, the folio subscriptions move to the new folio and it is sent as
 * update.currentFolio.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.folioview.model.FolioViewModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.signal.ChangeSignalMessage;
import com.raltatec.wabmagazine.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {

	@Override
	public String getName() {
		return "readingService";
	}
	
    private FolioViewModel _folioViewModel;
	private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;
	
	@Inject
	public ReadingApi(FolioViewModel folioViewModel) {
	
		_folioViewModel = folioViewModel;
	}
	
	@Override
	protected JSONObject getInitJson() {
		try {
			// Produces {"path":"readingService","update":{"currentFolio":...}} from the view
			// model's current folio. On a JSON error it returns null, which the mediator leaves
			// out.
			return getFolioUpdateJson(getCurrentFolio());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		return null;
	}
	
	@Override
	public JSONObject onActivate() {
		// init creates _currentFolioChanged, so it must run before that handler is added to the
		// signal.
		init();
		addFolioSignals(getCurrentFolio());
		_folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
		return super.onActivate();
	}
	
	@Override
	protected void sendFolioUpdate(JSONObject folioUpdateJson, Folio folio) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("update", folioUpdateJson);
		// The folio argument is not used; the path is always readingService.currentFolio because
		// only one folio is tracked.
		sendUpdate(jsonObject,"currentFolio");
	}
	
	@Override
	protected void init() {
		super.init();
		_currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
			@Override
			public void onDispatch(ChangeSignalMessage<Folio> message) {
				onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
			}
		};
	}
	
	private Folio getCurrentFolio() {
		return _folioViewModel.getCurrentFolio();
	}
	
	private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
		removeFolioSignals(oldFolio);
		// When the new folio is null nothing is sent, so JavaScript keeps the previous folio's
		// data.
		if (newFolio != null) {
			addFolioSignals(newFolio);
			try {
			sendUpdate(getFolioUpdateJson(newFolio));
			} catch (JSONException e) {
				DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			}
		}
	}
	
    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("path", getName());
		JSONObject update = new JSONObject();
		update.put("currentFolio",getFolioJson(folio));
		json.put("update",update);
		
		return json;
    }

}
