/*
 * Defines what a container may ask of a content's lifecycle: the current ReadyState, and handlers
 * that are told of each change. Code may compare states by their order, so any new state must be
 * placed by how ready it is.
 */
package com.raltatec.wabmagazine.content.delegates;

import com.raltatec.wabmagazine.content.IContent;
import com.raltatec.wabmagazine.signal.Signal;

/**
 * How ready a content is to be shown; its handlers hear of each change.
 */
public interface IContentLifecycle {

    /**
     * Ordered: a later state is more ready.
     */
    enum ReadyState {
        NOT_READY,
        PREVIEW_READY,
        READY
    }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
