/*
 * Runs a subclass's renderBitmap on the given executor, then hands the result to a handler back on
 * the UI thread through ThreadUtils. Subclasses supply only the drawing. Any Exception they throw
 * is logged and turned into a null result, so the handler is also called when rendering fails.
 */
package com.raltatec.wabmagazine.content;

import android.graphics.Bitmap;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * Makes the bitmap of an asset off the UI thread.
 */
public abstract class Renderer {

    private final Executor _executor;
    private final ThreadUtils _threadUtils;

    protected Renderer(Executor executor, ThreadUtils threadUtils) {
        _executor = executor;
        _threadUtils = threadUtils;
    }

    protected abstract Bitmap renderBitmap() throws Exception;

    /**
     * The handler gets the bitmap, or null when rendering failed, on the UI thread.
     */
    public void render(final Signal.Handler<Bitmap> handler) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = renderBitmap();
                } catch (Exception e) {
                    DpsLog.e(DpsLogCategory.CONTENT, e, "Rendering failed");
                }
                // A final copy is needed for the anonymous Runnable below, because bitmap is
                // reassigned inside the try.
                final Bitmap result = bitmap;
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onDispatch(result);
                    }
                });
            }
        });
    }
}
