/*
 * Checks ContentReadyHandler against stub contents whose ready state the test sets directly, and
 * ContentFactory against tile files written by TestGraph. The handler tests record each callback
 * as "show page" or "hide page" in _events, so a whole sequence is compared as one string. The
 * factory test needs the app's graph, so it starts LibraryActivity before injecting.
 */
package com.raltatec.wabmagazine.content;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.TestGraph;
import com.raltatec.wabmagazine.content.delegates.ContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle.ReadyState;
import com.raltatec.wabmagazine.foliomodel.HtmlAsset;
import com.raltatec.wabmagazine.foliomodel.PdfAsset;
import com.raltatec.wabmagazine.foliomodel.RasterAsset;
import com.raltatec.wabmagazine.foliomodel.Tile;
import com.raltatec.wabmagazine.jsapi.ReadingApiMediator;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.signal.SignalFactory;
import com.raltatec.wabmagazine.utils.ModificationKey;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The content views the factory makes of tiles, and the handler that tells when they can show.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Inject ContentFactory _contentFactory;

    /**
     * A minimal content: the handler uses only its lifecycle delegate, and the test drives that
     * delegate through setReadyState.
     */
    private static class Content implements IContent {
        final ContentLifecycle lifecycle = new ContentLifecycle(this, new SignalFactory());

        @Override
        public IContentLifecycle getLifecycleDelegate() {
            return lifecycle;
        }
    }

    /**
     * Shared by every handler a test creates, since the handlers are not kept; events from earlier
     * handlers stay until cleared.
     */
    private final List<String> _events = new ArrayList<String>();

    private ContentReadyHandler handler(IContent... contents) {
        // Every handler uses the key "page" and targets READY, so a content counts only once it
        // reaches READY, not PREVIEW_READY.
        return new ContentReadyHandler("page", Arrays.asList(contents), new ContentReadyHandler.ContentReadyListener() {
            @Override
            public void onShowContent(Object key) {
                _events.add("show " + key);
            }

            @Override
            public void onHideContent(Object key) {
                _events.add("hide " + key);
            }
        }, ReadyState.READY, new ThreadUtils());
    }

    @Test
    public void handlerShowsOnceAllAreReadyAndHidesWhenOneFallsBack() {
        // With no contents, the handler shows as soon as it is constructed, so an empty list
        // counts as ready. That event is cleared before the real case runs.
        handler();
        assertEquals("[show page]", _events.toString());
        _events.clear();
        Content first = new Content();
        Content second = new Content();
        handler(first, second);
        first.lifecycle.setReadyState(ReadyState.READY);
        second.lifecycle.setReadyState(ReadyState.PREVIEW_READY);
        // One content below the target is enough to block showing.
        assertTrue(_events.isEmpty());
        second.lifecycle.setReadyState(ReadyState.READY);
        first.lifecycle.setReadyState(ReadyState.PREVIEW_READY);
        // Show fires when the second content reaches READY, and hide fires when the first falls
        // back to PREVIEW_READY.
        assertEquals("[show page, hide page]", _events.toString());
    }

    @Test
    public void disabledHandlerIgnoresChangesUntilEnabledAgain() {
        Content content = new Content();
        content.lifecycle.setReadyState(ReadyState.READY);
        // The content is READY before the handler exists, so construction alone records "show
        // page".
        ContentReadyHandler handler = handler(content);
        handler.setEnabled(false);
        content.lifecycle.setReadyState(ReadyState.NOT_READY);
        assertEquals("[show page]", _events.toString());
        handler.setEnabled(true);
        // Enabling the handler again re-checks the current state and reports the change it missed
        // while disabled.
        assertEquals("[show page, hide page]", _events.toString());
    }

    @Test
    public void factoryMakesViewsOfRasterPdfAndHtmlTiles() throws Exception {
        // Setting up an activity first creates the app graph that TestGraph.inject extends, and
        // supplies a Context for the views.
        Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        TestGraph.inject(this);
        File folder = TestGraph.writeFolio(new File(activity.getCacheDir(), "content"), "");
        Uri png = Uri.fromFile(new File(folder, "a1/page.png"));
        Uri html = Uri.fromFile(new File(folder, "a2/index.html"));
        Article article = new Article(new ModificationKey(), "a2", "Two", true, "top", true);

        CrossfadeView raster = (CrossfadeView) _contentFactory.contentForTile(article,
                new Tile(new RasterAsset(png), new RasterAsset(png)), activity);
        // A raster tile with a thumbnail gives two children; the check below shows one child
        // without a thumbnail.
        assertEquals(2, raster.getChildCount());
        // READY arrives after construction. Each pass runs the work queued on the main looper,
        // then sleeps so other threads can progress; 500 passes of 10 ms cap the wait at about 5
        // seconds before the assertion fails.
        for (int i = 0; i < 500 && raster.getLifecycleDelegate().getReadyState() != ReadyState.READY; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(ReadyState.READY, raster.getLifecycleDelegate().getReadyState());
        assertEquals(1, ((CrossfadeView) _contentFactory.contentForTile(article, new Tile(new RasterAsset(png), null), activity))
                .getChildCount());

        CrossfadeView pdf = (CrossfadeView) _contentFactory.contentForTile(article,
                new Tile(new PdfAsset(Uri.fromFile(new File(folder, "page.pdf"))), new RasterAsset(png)), activity);
        // page.pdf is never written, yet the view still gets three children with a thumbnail and
        // two without, so the count does not depend on the file.
        assertEquals(3, pdf.getChildCount());
        assertEquals(2, ((CrossfadeView) _contentFactory.contentForTile(article,
                new Tile(new PdfAsset(Uri.fromFile(new File(folder, "page.pdf"))), null), activity)).getChildCount());

        HtmlAssetView page = (HtmlAssetView) _contentFactory.contentForTile(article, new Tile(new HtmlAsset(html), null), activity);
        // The article's fifth constructor argument, "top", becomes the URL fragment.
        assertEquals(html + "#top", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // HTML tiles get a ReadingApiMediator under the same interface name the library page uses
        // for its LibraryApiMediator.
        assertTrue(shadowOf(page).getJavascriptInterface(LibraryActivity.JAVASCRIPT_INTERFACE) instanceof ReadingApiMediator);

        // A tile with neither asset yields null instead of a view.
        assertNull(_contentFactory.contentForTile(article, new Tile(null, null), activity));
    }
}
