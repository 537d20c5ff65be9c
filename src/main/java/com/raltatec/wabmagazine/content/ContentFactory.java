/*
 * Turns an article tile into a displayable view, choosing the path by the runtime type of the
 * tile's content. Raster and PDF content become a CrossfadeView that layers an optional thumbnail
 * background under a foreground, with PDF content adding a viewport layer, while HTML content
 * becomes an HtmlAssetView. Renderers for raster and PDF layers come from the injected
 * RendererFactory, and every view gets the injected SignalFactory. The fields are set by injection
 * after construction, so the factory methods depend on injection having completed.
 */
package com.raltatec.wabmagazine.content;

import android.content.Context;

import com.raltatec.wabmagazine.content.LoadPriority.ContentType;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.foliomodel.HtmlAsset;
import com.raltatec.wabmagazine.foliomodel.PdfAsset;
import com.raltatec.wabmagazine.foliomodel.RasterAsset;
import com.raltatec.wabmagazine.foliomodel.Tile;
import com.raltatec.wabmagazine.folioview.controller.FolioViewUtils;
import com.raltatec.wabmagazine.folioview.model.FolioViewModel;
import com.raltatec.wabmagazine.image.BitmapFactory;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.pdf.PdfManager;
import com.raltatec.wabmagazine.signal.SignalFactory;
import com.raltatec.wabmagazine.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory {

    /**
     * Package-private rather than private so the injection adapter in this package can assign
     * them.
     */
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory() {
    }

    /**
     * Returns null when the tile is null or when its content is none of the three handled asset
     * types, so callers must cope with a null result.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {
        IContent content = null;
        if (tile != null) {
            // Only a RasterAsset thumbnail can serve as background; any other thumbnail type or a
            // missing one yields null, and the raster and PDF paths then build views without a
            // background layer.
            RasterAsset backgroundAsset = (tile.browseThumbnail instanceof RasterAsset)
                    ? (RasterAsset)tile.browseThumbnail
                    : null;

            if (tile.content instanceof RasterAsset) {
                content = contentForRasterAsset(article, (RasterAsset)tile.content, backgroundAsset, context);
            }
            else if (tile.content instanceof PdfAsset) {
                content = contentForPdfAsset(article, (PdfAsset)tile.content, backgroundAsset, context);
            }
            else if (tile.content instanceof HtmlAsset) {
                content = contentForHtmlAsset(article, (HtmlAsset)tile.content, backgroundAsset, context);
            }
        }
        return content;
    }

    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset asset, final RasterAsset backgroundAsset,
                                                final Context context) {

        // Background and foreground each get their own renderer from the factory, one per asset;
        // the viewport slot of the CrossfadeView is left null for raster content.
        AssetView background = (backgroundAsset == null)
                ? null
                : new AssetView(context, backgroundAsset, _rendererFactory.rendererForAsset(article, backgroundAsset), ContentType.TILE_BACKGROUND, _signalFactory);

        AssetView foreground = new AssetView(context, asset, _rendererFactory.rendererForAsset(article, asset), ContentType.TILE_FOREGROUND, _signalFactory);
        return new CrossfadeView(context, ContentType.TILE_BACKGROUND, background, foreground, null, _signalFactory, -1);
    }

    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset asset, final RasterAsset backgroundAsset,
                                             final Context context) {

        // A PDF tile without a RasterAsset thumbnail gets a null background, as a raster tile does.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), (backgroundAsset == null) ? null : backgroundAsset.uri.toString());

        AssetView background = (backgroundAsset == null)
                ? null
                : new AssetView(context, backgroundAsset, _rendererFactory.rendererForAsset(article, backgroundAsset), ContentType.TILE_BACKGROUND, _signalFactory);
        // The foreground and viewport layers render the same PDF asset with renderers that differ
        // only in the last boolean argument, and the viewport is tagged ContentType.TILE_VIEWPORT.
        AssetView foreground = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, false), ContentType.TILE_FOREGROUND, _signalFactory);

        AssetView viewport = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, true), ContentType.TILE_VIEWPORT, _signalFactory);
        return new CrossfadeView(context, ContentType.TILE_BACKGROUND, background, foreground, viewport, _signalFactory, -1);
    }

    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, final RasterAsset backgroundAsset,
                                         final Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // HTML content takes no background layer and no RendererFactory renderer; instead the view
        // is given the article's named anchor, its trusted-content flag and the
        // ActivityLifecycleService.
        return new HtmlAssetView(context, asset, ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }

}
