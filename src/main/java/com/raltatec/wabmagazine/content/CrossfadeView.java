/*
 * Stacks up to three AssetViews in a FrameLayout and derives its own ready state from theirs.
 * Every layer's readiness change calls update(). update() gives READY when the foreground is
 * ready, PREVIEW_READY when only the background is, and NOT_READY otherwise, and it starts the
 * foreground fade on the first switch to READY. The foreground must not be null; the background
 * and viewport may be.
 */
package com.raltatec.wabmagazine.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.raltatec.wabmagazine.content.LoadPriority.ContentType;
import com.raltatec.wabmagazine.content.delegates.ContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle.ReadyState;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.signal.SignalFactory;

/**
 * A tile's layers: the background shows until the foreground is ready, then the foreground fades
 * in over it; the viewport lies on top. It is preview-ready with its background and ready with its
 * foreground.
 */
public class CrossfadeView extends FrameLayout implements IContent {

    public static final int DEFAULT_CROSSFADE_MS = 300;

    private final ContentLifecycle _lifecycle;
    private final AssetView _background;
    private final AssetView _foreground;
    private final int _crossfadeMs;

    /**
     * @param contentType the layer the whole tile stands for
     * @param crossfadeMs how long the foreground fades in; negative for the default
     */
    public CrossfadeView(Context context, ContentType contentType, AssetView background, AssetView foreground,
                         AssetView viewport, SignalFactory signalFactory, int crossfadeMs) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        _background = background;
        _foreground = foreground;
        // For example, -1 gives 300 ms, 0 makes the fade instant, and 500 keeps 500 ms.
        _crossfadeMs = crossfadeMs < 0 ? DEFAULT_CROSSFADE_MS : crossfadeMs;
        Signal.Handler<IContent> layerHandler = new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent layer) {
                update();
            }
        };
        // Hidden through transparency rather than visibility, so the layer keeps its layout space
        // and can be animated in.
        _foreground.setAlpha(0f);
        // Added in this order so the viewport draws on top. One handler is shared by all layers,
        // so any layer's change re-evaluates the whole view.
        for (AssetView layer : new AssetView[] {background, foreground, viewport}) {
            if (layer != null) {
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                layer.getLifecycleDelegate().addReadyToDisplayHandler(layerHandler);
            }
        }
        // A layer that is already ready when passed in signals no change, so the state has to be
        // computed once here.
        update();
    }

    private void update() {
        if (_foreground.getLifecycleDelegate().getReadyState() == ReadyState.READY) {
            // Checked before setReadyState below, so the fade starts only on the transition into
            // READY and not on later updates.
            if (_lifecycle.getReadyState() != ReadyState.READY) {
                _foreground.animate().alpha(1f).setDuration(_crossfadeMs).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (_background != null) {
                            // INVISIBLE stops drawing the covered background but keeps its space
                            // in the layout.
                            _background.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
            _lifecycle.setReadyState(ReadyState.READY);
        } else if (_background != null && _background.getLifecycleDelegate().getReadyState() == ReadyState.READY) {
            // For example, background ready and foreground still loading gives PREVIEW_READY.
            _lifecycle.setReadyState(ReadyState.PREVIEW_READY);
        } else {
            _lifecycle.setReadyState(ReadyState.NOT_READY);
        }
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}
