/*
 * Tests the SignOut operation end to end. Setup builds LibraryActivity, opens the page bridge as
 * "lib", adds and persists three folios and signs in. signOut() runs the operation on the app's
 * BackgroundExecutor and waits for work done. It then drains the main looper one task at a time to
 * collect each push the page got, in order. The tests compare the folios in memory, their
 * persisted entitlements and those pushes in four cases: the entitlement service answers, the
 * device is offline, the service is unreachable, or the app is a content viewer.
 */
package com.raltatec.wabmagazine.library.operation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.TestGraph;
import com.raltatec.wabmagazine.configuration.SettingsService;
import com.raltatec.wabmagazine.entitlement.Entitlement;
import com.raltatec.wabmagazine.entitlement.PublisherEntitlementService;
import com.raltatec.wabmagazine.jsapi.JsApiMediator;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.concurrent.BackgroundExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Sign-out from the app's start, with three library folios: fa (integrator), fb (purchase) and fc
 * (integrator, no product id).
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Inject LibraryModel _libraryModel;
    @Inject PersistenceManager _persistenceManager;
    @Inject OperationFactory _operationFactory;
    @Inject PublisherEntitlementService _signInService;
    @Inject SettingsService _settingsService;
    /**
     * The executor the app uses; signOut waits on a latch because the work may end after start
     * returns.
     */
    @Inject BackgroundExecutor _executor;

    private LibraryActivity _activity;
    private ShadowWebView _webView;
    private Folio _fa;
    private Folio _fb;
    private Folio _fc;

    @Before
    public void signIn() throws Exception {
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _webView = shadowOf((WebView) ((ViewGroup) _activity.findViewById(android.R.id.content)).getChildAt(0));
        ((JsApiMediator) _webView.getJavascriptInterface(LibraryActivity.JAVASCRIPT_INTERFACE)).out(
                "[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"lib\"}},"
                        + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"x\"}}]");
        TestGraph.inject(this);
        _fa = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "fa", "pa", "integrator");
        _fb = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "fb", "pb", "purchase");
        _fc = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "fc", null, "integrator");
        _libraryModel.persist();
        // Any non-empty name and password are accepted and get a fresh token.
        assertTrue(_signInService.login("ann", "secret"));
    }

    /**
     * Signs out on the background executor; returns what reached the library page.
     */
    private List<String> signOut() throws Exception {
        SignOut signOut = _operationFactory.createSignOut();
        final CountDownLatch done = new CountDownLatch(1);
        signOut.getWorkDoneSignal().add(new Signal.Handler<Operation<Void>>() {
            @Override
            public void onDispatch(Operation<Void> operation) {
                done.countDown();
            }
        });
        signOut.start(_executor);
        // Fails rather than hangs if work done is not dispatched within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(signOut.getThrowable());
        assertFalse(_signInService.isAuthenticated());
        List<String> sent = new ArrayList<String>();
        ShadowLooper looper = shadowOf(getMainLooper());
        // Starting from the URL loaded before sign-out, only pushes made by the tasks below are
        // collected.
        String last = _webView.getLastLoadedUrl();
        while (!looper.isIdle()) {
            // Runs one task at a time, since idle() would run them all and leave only the last
            // push to read.
            looper.runOneTask();
            // Tasks that send the page nothing (the library menu's refresh) are passed over.
            if (!_webView.getLastLoadedUrl().equals(last)) {
                last = _webView.getLastLoadedUrl();
                // Each entry keeps the rest of the call, ending with ,"_update").
                sent.add(last.replaceFirst("^javascript:lib.input\\(", ""));
            }
        }
        return sent;
    }

    private Map<String, String> persistedEntitlements() throws Exception {
        Map<String, String> entitlements = new HashMap<String, String>();
        // Loads from the database, so the map shows what persisted, not the folios held in memory.
        for (Folio folio : _persistenceManager.loadFolios(_libraryModel.getModificationKey())) {
            entitlements.put(folio.getId(), folio.getEntitlementType());
        }
        return entitlements;
    }

    @Test
    public void signOutKeepsWhatTheServiceStillEntitlesClearsTheRestAndTellsTheBridge() throws Exception {
        Entitlement entitlement = new Entitlement();
        entitlement.productId = "pa";
        entitlement.type = "purchase";
        // The key null stands for the signed-out device, so after sign-out the service entitles pa
        // as a purchase and nothing else.
        _signInService.setEntitlements(null, Collections.singletonList(entitlement));
        BaseFolioDownload download = new BaseFolioDownload() {
            @Override
            protected void doWork() {
            }
        };
        // A download in progress on fb, which sign-out must cancel.
        _fb.setCurrentStateChangingOperation(_libraryModel.getModificationKey(), download);
        List<String> sent = signOut();
        assertTrue(download.isCancelled());
        // The token change is pushed before the full authentication update, the same order as
        // logout's two dispatches.
        assertEquals("[{\"update\":{\"token\":\"\"},\"path\":\"authenticationService\"}],\"_update\")", sent.get(0));
        assertEquals("[{\"update\":{\"isUserAuthenticated\":false,\"userName\":\"\",\"token\":\"\"},"
                + "\"path\":\"authenticationService\"}],\"_update\")", sent.get(1));
        // Pushes 2 and 3 carry one folio each, in an order the test does not rely on.
        String folioUpdates = sent.get(2) + sent.get(3);
        assertTrue(folioUpdates.contains("\"productId\":\"pa\",\"entitlementType\":\"purchase\""));
        assertTrue(folioUpdates.contains("\"productId\":\"pb\",\"entitlementType\":\"\""));
        // fa's integrator entitlement becomes the service's purchase, fb's purchase is cleared
        // because the service does not list pb, and fc, with no product id, keeps integrator.
        assertEquals("purchase", _fa.getEntitlementType());
        assertEquals("", _fb.getEntitlementType());
        assertEquals("integrator", _fc.getEntitlementType());
        // The TreeMap sorts the ids so the string has a fixed order.
        assertEquals("{fa=purchase, fb=, fc=integrator}", new TreeMap<String, String>(persistedEntitlements()).toString());
    }

    /**
     * When entitlements cannot be fetched, only fa's integrator entitlement is cleared; fb keeps
     * purchase and fc, with no product id, keeps integrator.
     */
    private void assertOnlyIntegratorEntitlementsCleared() throws Exception {
        signOut();
        assertEquals("", _fa.getEntitlementType());
        assertEquals("purchase", _fb.getEntitlementType());
        assertEquals("integrator", _fc.getEntitlementType());
        assertEquals("", persistedEntitlements().get("fa"));
    }

    @Test
    public void offlineSignOutClearsOnlyIntegratorEntitlements() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertOnlyIntegratorEntitlementsCleared();
    }

    @Test
    public void entitlementFailureClearsOnlyIntegratorEntitlements() throws Exception {
        // getEntitlements now throws EntitlementException.
        _signInService.setReachable(false);
        assertOnlyIntegratorEntitlementsCleared();
    }

    @Test
    public void contentViewerSignOutRemovesTheFoliosNotInstalled() throws Exception {
        // Turns on SettingsService's private _contentViewer flag by reflection.
        Field contentViewer = SettingsService.class.getDeclaredField("_contentViewer");
        contentViewer.setAccessible(true);
        contentViewer.setBoolean(_settingsService, true);
        // fb becomes the only folio that is not installed.
        _fb.setInstalled(_libraryModel.getModificationKey(), false);
        List<String> sent = signOut();
        // The last push removes fb from the page's folio map, and both the model and the database
        // keep only fa and fc.
        assertEquals("[{\"remove\":[\"fb\"],\"path\":\"libraryService.folioMap\"}],\"_update\")", sent.get(sent.size() - 1));
        assertEquals("[fa, fc]", new TreeSet<String>(_libraryModel.getFolios().keySet()).toString());
        assertEquals("[fa, fc]", new TreeSet<String>(persistedEntitlements().keySet()).toString());
    }
}
