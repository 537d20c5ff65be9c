/*
 * Holds one content's ready state and dispatches that content on its signal whenever the state
 * actually changes. The field is volatile so that reads from other threads see the latest value.
 * Handlers run on whichever thread called setReadyState.
 */
package com.raltatec.wabmagazine.content.delegates;

import com.raltatec.wabmagazine.content.IContent;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.signal.SignalFactory;

public class ContentLifecycle implements IContentLifecycle {

    private final IContent _content;
    private final Signal<IContent> _readyToDisplaySignal;
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycle(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    /**
     * Signals the content when its state changes.
     */
    public void setReadyState(ReadyState readyState) {
        // Repeated calls with the same value dispatch nothing; for example, READY followed by
        // READY signals once.
        if (_readyState != readyState) {
            _readyState = readyState;
            // Handlers receive the content, not the new state, and read the state back through its
            // lifecycle delegate.
            _readyToDisplaySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
