/*
 * Tracks a fixed list of content views against a target ReadyState and tells a listener when the
 * whole list becomes ready or stops being ready. Each view is sorted into a pending or ready set
 * by comparing state ordinals, and the handler registers itself with every view's lifecycle
 * delegate so later state changes arrive through onDispatch. Each dispatch re-sorts the sender and
 * calls updateContentShown, which fires a callback only when visibility flips. setEnabled detaches
 * and reattaches the handler.
 */
package com.raltatec.wabmagazine.content;

import com.raltatec.wabmagazine.content.delegates.IContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle.ReadyState;
import com.raltatec.wabmagazine.content.overlays.IOverlayView;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class that will dispatch onShowContent, onHideContent as {@link IContent} views
 * are transitioning {@link IContentLifecycle.ReadyState}.
 * <p/>
 * Construct this class with the desired final ready state. This implementation
 * will keep track of which {@link IContent} views hasn't reached this final ready states.
 * Once all {@link IContent} views have reached this final ready state, onShowContent will be
 * dispatched.  As long as one {@link IContent} has not reached this final ready state, onHideContent
 * will be dispatched.
 */
public class ContentReadyHandler implements Signal.Handler<IContent> {

    /**
     * Only the emptiness of _pendingContent decides visibility; _readyContent is kept in step and
     * its size is logged.
     */
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();
    private final List<IContent> _contentList;
    private final ContentReadyListener _listener;
    private final ReadyState _readyState;
    /**
     * Readiness is an at-least comparison on ordinals: with a target whose ordinal is 1, views at
     * ordinal 1 or 2 count as ready and a view at 0 stays pending.
     */
    private final int _readyStateOrdinal;
    private final ThreadUtils _threadUtils;

    private boolean _enabled = true;
    /**
     * Remembers the last callback sent so the listener hears onShowContent or onHideContent once
     * per change instead of on every dispatch.
     */
    private boolean _contentShown = false;
    private final Object _key;

    /**
     * The constructor may already call onShowContent, for example when the list is empty or every
     * view starts at or past the target state, so the listener must be usable before this returns.
     */
    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener,
                               final ReadyState readyState, final ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();

        for (final IContent content : contentList) {

            final ReadyState contentReadyState = content.getLifecycleDelegate().getReadyState();
            if (contentReadyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            }
            else {
                _pendingContent.add(content);
            }

            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        updateContentShown();
    }

    /**
     * Only a real change does anything. Disabling unregisters from every view and empties both
     * sets but keeps _contentShown and sends no hide; enabling re-sorts every view from its
     * current state, registers again and then reports any change relative to the last callback
     * sent.
     */
    public void setEnabled(boolean enabled) {
        if (_enabled != enabled) {
            _enabled = enabled;

            for (final IContent content : _contentList) {
                if (_enabled) {
                    final ReadyState contentReadyState = content.getLifecycleDelegate().getReadyState();
                    if (contentReadyState.ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    }
                    else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }

                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            if (_enabled) {
                updateContentShown();
            }
        }
    }

    public interface ContentReadyListener {

        void onShowContent(final Object key);

        void onHideContent(final Object key);
    }

    @Override
    public void onDispatch(final IContent data) {
        // Calls from other threads repost themselves to the UI thread, so dispatches change the
        // sets and _contentShown only there; _enabled is checked after the hop, so a dispatch
        // queued before disabling is dropped.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        }
        else if (_enabled) {
            // The state is read from the view's delegate, so a view that falls back below the
            // target moves to pending again and can trigger onHideContent.
            final ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            }
            else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                    _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(),
                    data.getClass().getSimpleName(), (data instanceof IOverlayView)
                            ? ((IOverlayView) data).getData().id
                            : null);

            updateContentShown();
        }
    }

    private void updateContentShown() {
        // Example: with three views, two ready and one pending, nothing is shown; when the third
        // reaches the target, pending becomes empty and onShowContent fires once, and later
        // dispatches that leave it empty fire nothing.
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }
        else if (_contentShown) {
            _contentShown = false;
            _listener.onHideContent(_key);
        }
    }
}
