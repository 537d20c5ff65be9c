/*
 * An ImageView for one tile layer. As soon as it is built, it asks its renderer for a bitmap, and
 * it reports READY through its ContentLifecycle once that bitmap is set. Containers such as
 * CrossfadeView listen to this lifecycle to decide which layers to show.
 */
package com.raltatec.wabmagazine.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.raltatec.wabmagazine.content.LoadPriority.ContentType;
import com.raltatec.wabmagazine.content.delegates.ContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle.ReadyState;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.foliomodel.Asset;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.signal.SignalFactory;

/**
 * Shows the bitmap its renderer makes off the UI thread; it is ready once the bitmap is shown.
 */
public class AssetView extends ImageView implements IContent {

    private final ContentLifecycle _lifecycle;

    public AssetView(Context context, final Asset asset, Renderer renderer, final ContentType contentType,
                     SignalFactory signalFactory) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // Adjusting bounds with FIT_CENTER lets the view's height follow the bitmap's aspect
        // ratio, which matters under CrossfadeView's WRAP_CONTENT height.
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
        // The renderer delivers on the UI thread, so the bitmap can be set directly. A null bitmap
        // is only logged and leaves the state at NOT_READY, so a crossfade over this layer does
        // not advance because of it.
        renderer.render(new Signal.Handler<Bitmap>() {
            @Override
            public void onDispatch(Bitmap bitmap) {
                if (bitmap == null) {
                    DpsLog.w(DpsLogCategory.CONTENT, "No %s for %s", contentType, asset.uri);
                } else {
                    setImageBitmap(bitmap);
                    _lifecycle.setReadyState(ReadyState.READY);
                }
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}
