/*
 * Drives FolioActivity through Robolectric, either against folio "f1", which startApp adds to the
 * injected library with its files on the internal volume, or against a folio folder named by the
 * "folio_dir" extra. The helpers find views by position: the content view's first child holds the
 * page at index 0 and the table-of-contents ListView at index 1. Work that finishes later is
 * awaited by polling, with the main looper drained between checks.
 */
package com.raltatec.wabmagazine.folioview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.R;
import com.raltatec.wabmagazine.TestGraph;
import com.raltatec.wabmagazine.content.CrossfadeView;
import com.raltatec.wabmagazine.content.HtmlAssetView;
import com.raltatec.wabmagazine.jsapi.ReadingApiMediator;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.persistence.PersistenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.inject.Inject;

/**
 * The folio reader as Robolectric starts it, on library folio "f1" (a1: a PNG tile, a2: an HTML
 * tile) or on a folio folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {

    /**
     * These are the same instances the app uses, so folios added here are the ones FolioActivity
     * looks up.
     */
    @Inject LibraryModel _libraryModel;
    @Inject PersistenceManager _persistenceManager;

    private Folio _folio;

    @Before
    public void startApp() throws Exception {
        // The library activity must run first so that the app graph exists for TestGraph.inject to
        // extend.
        Robolectric.buildActivity(LibraryActivity.class).setup();
        TestGraph.inject(this);
        // Product "p1" matches the Folio.xml that TestGraph writes; no entitlement type is set.
        _folio = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f1", "p1", null);
    }

    private static ActivityController<FolioActivity> start(Intent intent) {
        return Robolectric.buildActivity(FolioActivity.class, intent).setup();
    }

    private static ActivityController<FolioActivity> open(String folioId) {
        return start(new Intent().putExtra("folioId", folioId));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass runs queued main-looper work and sleeps 10 ms. After 500 passes, about 5
        // seconds, the final assertion fails the test instead of letting it hang.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ViewGroup layout(FolioActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits for the page to show and returns its one tile view; an HTML tile's page is loaded. */
    private static View shownTile(final FolioActivity activity, Class<? extends View> type) throws InterruptedException {
        final ViewGroup page = (ViewGroup) layout(activity).getChildAt(0);
        // The tile view appears some time after create, so the helper waits for the expected type
        // before using it.
        waitFor(() -> type.isInstance(page.getChildAt(0)));
        if (page.getChildAt(0) instanceof HtmlAssetView) {
            HtmlAssetView html = (HtmlAssetView) page.getChildAt(0);
            // Robolectric's WebView never finishes a load by itself, so the page-finished callback
            // is called by hand with the URL last loaded.
            shadowOf(html).getWebViewClient().onPageFinished(html, shadowOf(html).getLastLoadedUrl());
        }
        // Waiting for VISIBLE means the reader has revealed the page, not merely built it.
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        return page.getChildAt(0);
    }

    @Test
    public void libraryFolioShowsItsFirstArticleTheTocAndTheHudOnATap() throws Exception {
        FolioActivity activity = open("f1").get();
        // The activity's package-private field must be the very instance the test was given, which
        // proves both share the app graph.
        assertSame(_libraryModel, activity._libraryModel);
        shownTile(activity, CrossfadeView.class);
        ListView toc = (ListView) layout(activity).getChildAt(1);
        // Item 1 is article a2, titled "Two" in the folio's files.
        assertEquals("Two", toc.getAdapter().getItem(1));

        shadowOf(activity).clickMenuItem(R.id.button_toc);
        assertEquals(View.VISIBLE, toc.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.button_toc);
        assertEquals(View.GONE, toc.getVisibility());

        assertFalse(activity.getActionBar().isShowing());
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        // Idling for a second lets any delayed work from the tap run before the action bar is
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void folioFolderOpensAtItsLastArticleWhenRightBoundAndServesTheReadingApi() throws Exception {
        File folder = TestGraph.writeFolio(new File(MainApplication.getAppContext().getCacheDir(), "remote"),
                "binding=\"right\"");
        // Renaming the file proves the reader reads the manifest named by "folio_manifest" rather
        // than Folio.xml.
        assertTrue(new File(folder, "Folio.xml").renameTo(new File(folder, "Manifest.xml")));
        FolioActivity activity = start(new Intent().putExtra("folio_dir", folder.getAbsolutePath())
                .putExtra("folio_manifest", "Manifest.xml")).get();
        // With binding="right" the reader opens at the last article, a2, whose tile is HTML.
        HtmlAssetView html = (HtmlAssetView) shownTile(activity, HtmlAssetView.class);
        ReadingApiMediator mediator = (ReadingApiMediator) shadowOf(html).getJavascriptInterface(LibraryActivity.JAVASCRIPT_INTERFACE);
        // Both handshake events arrive in one JSON array through a single out call.
        mediator.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"reader\"}},"
                + "{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"r\"}}]");
        // The currentFolio values, including the title "Test folio", come from the folder's
        // manifest and not from library folio f1, which is titled "Folio f1".
        assertTrue(shadowOf(html).getLastLoadedUrl().startsWith("javascript:reader.input([{\"path\":\"readingService\","
                + "\"update\":{\"currentFolio\":{\"id\":\"f1\",\"title\":\"Test folio\",\"productId\":\"p1\",\"installed\":true,\"viewable\":true}}}]"));
        // Once another article replaces the page, the page's bridge gets no more updates.
        String initialized = shadowOf(html).getLastLoadedUrl();
        ((ListView) layout(activity).getChildAt(1)).performItemClick(null, 0, 0);
        // Position 0 in the list is a1, the PNG tile.
        shownTile(activity, CrossfadeView.class);
        assertEquals(initialized, shadowOf(html).getLastLoadedUrl());
    }

    @Test
    public void missingUnknownOrUnviewableFoliosFinish() {
        // An activity that finishes in onCreate is not resumed.
        assertTrue(Robolectric.buildActivity(FolioActivity.class, new Intent()).create().get().isFinishing());
        // An id the library does not hold also makes the activity finish.
        assertTrue(Robolectric.buildActivity(FolioActivity.class, new Intent().putExtra("folioId", "nowhere")).create().get().isFinishing());
        _folio.setViewable(_libraryModel.getModificationKey(), false);
        // So does a folio the library holds but marks as not viewable.
        assertTrue(Robolectric.buildActivity(FolioActivity.class, new Intent().putExtra("folioId", "f1")).create().get().isFinishing());
    }

    @Test
    public void failedLazyParseToastsAndFinishes() throws Exception {
        // Only a2's descriptor is removed, so opening on a1 succeeds and the failure surfaces
        // later, after the activity is up; hence the wait for isFinishing.
        assertTrue(new File(MainApplication.getAppContext().getFilesDir(), "f1/a2/Article.xml").delete());
        final FolioActivity activity = open("f1").get();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.folio_open_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAnArticleThenBackReturnsAndPausePersistsThePosition() throws Exception {
        ActivityController<FolioActivity> controller = open("f1");
        FolioActivity activity = controller.get();
        // This one menu is filled by onCreateOptionsMenu and keeps its items, so later visibility
        // changes are read from the same menu.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.button_about));
        // Back stays hidden until an article is picked from the list.
        assertFalse(menu.findItem(R.id.button_back).isVisible());
        shownTile(activity, CrossfadeView.class);
        ((ListView) layout(activity).getChildAt(1)).performItemClick(null, 1, 1);
        shownTile(activity, HtmlAssetView.class);
        assertTrue(menu.findItem(R.id.button_back).isVisible());

        // Pausing saves the reading position, and the save may complete later. The test therefore
        // polls the stored folios and treats any exception as not yet saved.
        controller.pause();
        waitFor(() -> {
            try {
                // get(0) is f1, the only folio in the library in this test; focus index 1 is a2.
                return _persistenceManager.loadFolios(_libraryModel.getModificationKey()).get(0).getScrollPosition().getFocusIndex() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        controller.resume();
        // Back returns to a1 and then hides itself again.
        shadowOf(activity).clickMenuItem(R.id.button_back);
        shownTile(activity, CrossfadeView.class);
        assertFalse(menu.findItem(R.id.button_back).isVisible());
    }

    @Test
    public void backIsStillOfferedAfterTheDeviceTurns() throws Exception {
        ActivityController<FolioActivity> controller = open("f1");
        shownTile(controller.get(), CrossfadeView.class);
        ((ListView) layout(controller.get()).getChildAt(1)).performItemClick(null, 1, 1);
        FolioActivity turned = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        // Recreates the activity with the landscape qualifier; the picked article and the back
        // entry must carry over to the new instance.
        controller.configurationChange();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        FolioActivity activity = controller.get();
        assertNotSame(turned, activity);
        shownTile(activity, HtmlAssetView.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.button_back).isVisible());
        shadowOf(activity).clickMenuItem(R.id.button_back);
        shownTile(activity, CrossfadeView.class);
    }

    @Test
    public void newIntentForAnotherFolioRecreates() throws Exception {
        TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f2", "p2", null);
        ActivityController<FolioActivity> controller = open("f1");
        FolioActivity first = controller.get();
        controller.newIntent(new Intent().putExtra("folioId", "f1"));
        // An intent for the folio already shown keeps the same instance.
        assertSame(first, controller.get());
        // Robolectric recreates the activity with the intent it was built with, not the new one.
        controller.newIntent(new Intent().putExtra("folioId", "f2"));
        // The instance changes only after the main looper runs.
        shadowOf(getMainLooper()).idle();
        assertNotSame(first, controller.get());
    }

    @Test
    public void homeGoesToTheLibrary() {
        FolioActivity activity = open("f1").get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(LibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unmountingTheFoliosVolumeFinishes() throws Exception {
        // Set first so that both getExternalFilesDir and StorageUtils.getLocation see a mounted
        // volume.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestGraph.writeFolio(new File(MainApplication.getAppContext().getExternalFilesDir(null), "f1"), "");
        // With volume "external", the reader looks for f1's files on shared storage, where the
        // line above wrote them.
        _folio.setVolumeId(_libraryModel.getModificationKey(), "external");
        FolioActivity activity = open("f1").get();
        shownTile(activity, CrossfadeView.class);
        // The state changes before the broadcast, so a lookup made when the broadcast arrives
        // finds the volume gone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The file: URI is required: StorageUtils registers for media actions with the file
        // scheme, so an intent without data would not match.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/sdcard")));
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folioLockedToTheOtherOrientationShowsOnceTurned() throws Exception {
        // PORTRAIT_ONLY in the manifest makes the reader ask for a portrait orientation.
        File folder = TestGraph.writeFolio(new File(MainApplication.getAppContext().getCacheDir(), "portrait"),
                "orientation=\"PORTRAIT_ONLY\"");
        RuntimeEnvironment.setQualifiers("+land");
        // Only create() runs here, which leaves the activity at the point where it asks for
        // portrait.
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class,
                new Intent().putExtra("folio_dir", folder.getAbsolutePath())).create();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, controller.get().getRequestedOrientation());
        assertEquals(0, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());

        // The device turns as asked before the activity shows; on resume it recreates itself.
        RuntimeEnvironment.setQualifiers("+port");
        controller.start().resume().visible();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        // After the turn, the recreated activity builds its layout and shows a1.
        shownTile(controller.get(), CrossfadeView.class);
    }
}
