/*
 * A WebView tile that loads an HTML asset, optionally at an anchor, and reports READY through its
 * lifecycle when the page finishes loading. When the trustedContent flag is set, it also enables
 * JavaScript and exposes a ReadingApiMediator under the bridge name shared with the library page.
 * Detaching from the window deactivates that mediator's services.
 */
package com.raltatec.wabmagazine.content;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.content.LoadPriority.ContentType;
import com.raltatec.wabmagazine.content.delegates.ContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle.ReadyState;
import com.raltatec.wabmagazine.foliomodel.HtmlAsset;
import com.raltatec.wabmagazine.jsapi.ReadingApiMediator;
import com.raltatec.wabmagazine.signal.SignalFactory;
import com.raltatec.wabmagazine.utils.ActivityLifecycleService;

/**
 * An HTML tile, loaded at its named anchor; ready once the page has loaded. Trusted content runs
 * JavaScript and talks to the reading service over the bridge.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final ContentLifecycle _lifecycle;
    private ReadingApiMediator _mediator;

    public HtmlAssetView(Context context, HtmlAsset asset, ContentType contentType, String namedAnchor,
                         boolean trustedContent, SignalFactory signalFactory,
                         ActivityLifecycleService activityLifecycleService) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // Lets the WebView load asset uris that point to files.
        getSettings().setAllowFileAccess(true);
        if (trustedContent) {
            getSettings().setJavaScriptEnabled(true);
            _mediator = new ReadingApiMediator(this);
            // Without the flag the mediator stays null, which onDetachedFromWindow checks for.
            addJavascriptInterface(_mediator, LibraryActivity.JAVASCRIPT_INTERFACE);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This callback may fire more than once for one view. ContentLifecycle ignores a
                // state that is unchanged, so listeners hear of READY only once.
                _lifecycle.setReadyState(ReadyState.READY);
            }
        });
        loadUrl(namedAnchor == null ? asset.uri.toString() : asset.uri + "#" + namedAnchor);
    }

    /** Off the page, the reading service sends this view nothing more. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (_mediator != null) {
            _mediator.deactivateServices();
        }
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}
