/*
 * Base for a named service that JavaScript reaches through one or more mediators. activate
 * registers a mediator and returns init JSON, processAction dispatches to add or call, and
 * sendUpdate sends an update to every registered mediator.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.google.common.base.Strings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {
	protected boolean _active = false;
	/**
	 * The copy-on-write set lets mediators be added or removed while sendUpdate iterates, and a
	 * mediator that activates twice is stored once.
	 */
	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
	
	protected abstract JSONObject getInitJson();
	
	public JSONObject onActivate() { 
		return getInitJson();
	}
	public abstract String getName();
	
	public JSONObject activate(JsApiMediator mediator) {
		_mediators.add(mediator);
		JSONObject jsInit = null;
		// Only the first activation runs onActivate, where subclasses subscribe to model signals.
		// deactivate never resets _active, so later activations only rebuild the init JSON.
		if (!_active) {
			_active = true;
			jsInit = onActivate();
		} else {
			jsInit = getInitJson();
		}
		return jsInit;
	}
	
	public void deactivate(JsApiMediator mediator) {
		_mediators.remove(mediator);
	}
	
	public void processAction(JsApiAction action) {
		if (action.action.equals("add")) {
			add(action);
		} else if (action.action.equals("call")) {
			call(action);
		} else {
			DpsLog.w(DpsLogCategory.JS_BRIDGE,"Unknown JS action: %s",action.action);
		}
	}
	
	protected void add(JsApiAction action) {}
	protected void call(JsApiAction action) {}
	
	protected void sendUpdate(JSONObject jsonObject) {
		sendUpdate(jsonObject, null);
	}
	
	protected void sendUpdate(JSONObject jsonObject, String subPath) {
		if (_active) {
			String path = getName();
			if (!Strings.isNullOrEmpty(subPath)) {
				// For example, name "libraryService" with subPath "folioMap" gives
				// "libraryService.folioMap"; a null or empty subPath gives just the name.
				path = path + "." + subPath;
			}
			for (JsApiMediator mediator : _mediators) {
				mediator.sendJsonUpdate(jsonObject, path);
			}
		}
	}	
}
