/*
 * Builds Renderer instances for raster and PDF assets, all sharing the injected background
 * executor and ThreadUtils. Raster renderers decode through the injected BitmapFactory. PDF
 * renderers open each file once, cache its PdfRenderer by uri, and draw page 0 into a new bitmap.
 * The cache is guarded by its own monitor; releaseResources closes and drops every cached
 * document, and a later PDF render reopens its file.
 */
package com.raltatec.wabmagazine.content;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.foliomodel.PdfAsset;
import com.raltatec.wabmagazine.foliomodel.RasterAsset;
import com.raltatec.wabmagazine.image.BitmapFactory;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.utils.concurrent.BackgroundExecutor;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers of the tiles' assets: raster images through BitmapFactory, the first page of
 * PDFs through PdfRenderer, whose open documents it keeps until releaseResources().
 */
@Singleton
public class RendererFactory {

    @Inject BitmapFactory _bitmapFactory;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    /**
     * Keyed by asset uri, so tiles using the same PDF share one open document; renders run on
     * background threads, so every access is inside synchronized(_pdfRenderers).
     */
    private final Map<Uri, PdfRenderer> _pdfRenderers = new HashMap<Uri, PdfRenderer>();

    @Inject
    RendererFactory() {
    }

    public Renderer rendererForAsset(Article article, final RasterAsset asset) {
        return new Renderer(_executor, _threadUtils) {
            @Override
            protected Bitmap renderBitmap() throws Exception {
                return _bitmapFactory.decode(asset.uri);
            }
        };
    }

    /**
     * @param transparent whether the page keeps a transparent background instead of white
     * @param highResolution whether the page renders at twice its size
     */
    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean transparent,
                                        final boolean highResolution) {
        return new Renderer(_executor, _threadUtils) {
            @Override
            protected Bitmap renderBitmap() throws Exception {
                // The lock is held for the whole render because a PdfRenderer allows only one open
                // page at a time, so PDF renders run one after another, even for different files.
                synchronized (_pdfRenderers) {
                    PdfRenderer pdfRenderer = _pdfRenderers.get(asset.uri);
                    if (pdfRenderer == null) {
                        // The file is opened through the content resolver; if opening fails, the
                        // exception reaches Renderer.render and the handler gets null.
                        pdfRenderer = new PdfRenderer(MainApplication.getAppContext().getContentResolver()
                                .openFileDescriptor(asset.uri, "r"));
                        _pdfRenderers.put(asset.uri, pdfRenderer);
                    }
                    // Try-with-resources closes the page even when drawing throws, so the next
                    // render can open a page.
                    try (PdfRenderer.Page page = pdfRenderer.openPage(0)) {
                        // For example, a 600×800 page at high resolution gives a 1200×1600 bitmap.
                        int scale = highResolution ? 2 : 1;
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * scale, page.getHeight() * scale,
                                Bitmap.Config.ARGB_8888);
                        if (!transparent) {
                            // A new ARGB_8888 bitmap starts fully transparent, so without this a
                            // page with no background of its own would come out see-through.
                            bitmap.eraseColor(Color.WHITE);
                        }
                        // With no clip and no transform, the page is scaled to fill the whole
                        // bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        return bitmap;
                    }
                }
            }
        };
    }

    public void releaseResources() {
        // Taking the same lock makes this wait for any PDF render in progress before closing the
        // documents.
        synchronized (_pdfRenderers) {
            for (PdfRenderer pdfRenderer : _pdfRenderers.values()) {
                pdfRenderer.close();
            }
            _pdfRenderers.clear();
        }
    }
}
