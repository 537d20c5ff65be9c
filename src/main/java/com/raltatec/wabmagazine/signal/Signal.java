/*
 * Keeps two copy-on-write handler sets, so a handler may add or remove handlers during a dispatch
 * without breaking the loop in progress. Once-handlers run before the regular ones.
 */
package com.raltatec.wabmagazine.signal;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands a message to every handler added, on the dispatching thread. A handler added with
 * addOnce is removed before its first message.
 */
public class Signal<T> {

    public interface Handler<T> {
        void onDispatch(T message);
    }

    private final Set<Handler<T>> _handlers = new CopyOnWriteArraySet<Handler<T>>();
    private final Set<Handler<T>> _onceHandlers = new CopyOnWriteArraySet<Handler<T>>();

    public void add(Handler<T> handler) {
        _handlers.add(handler);
    }

    public void addOnce(Handler<T> handler) {
        _onceHandlers.add(handler);
    }

    public void remove(Handler<T> handler) {
        _handlers.remove(handler);
        _onceHandlers.remove(handler);
    }

    public void dispatch(T message) {
        for (Handler<T> handler : _onceHandlers) {
            // remove returns true only for the caller that took the handler out, so under
            // concurrent dispatches a once-handler still runs a single time.
            if (_onceHandlers.remove(handler)) {
                handler.onDispatch(message);
            }
        }
        for (Handler<T> handler : _handlers) {
            handler.onDispatch(message);
        }
    }
}
