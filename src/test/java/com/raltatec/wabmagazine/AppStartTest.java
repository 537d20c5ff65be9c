/*
 * Boots the app under Robolectric, starts whatever activity the manifest names as launcher, and
 * checks that it shows a WebView on the library page with a LibraryApiMediator bridge. It then
 * feeds the bridge the page's handshake and expects the reply, loaded into the WebView as a
 * javascript: URL, to name every service.
 */
package com.raltatec.wabmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltatec.wabmagazine.jsapi.LibraryApiMediator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as Android does: MainApplication, then the manifest's launcher activity; prints
 * what the launcher screen holds (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheLibraryPageWithTheBridge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MainApplication);
        // The launcher is looked up from the manifest rather than named in the test, so the test
        // follows whichever activity is the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Assumes that the WebView is the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        Object bridge = shadow.getJavascriptInterface(LibraryActivity.JAVASCRIPT_INTERFACE);
        assertEquals(LibraryActivity.LIBRARY_PAGE, shadow.getLastLoadedUrl());
        assertTrue(bridge instanceof LibraryApiMediator);

        // The page's first two messages, as library.html sends them.
        LibraryApiMediator mediator = (LibraryApiMediator) bridge;
        mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"library\"}}");
        mediator.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"library\"}}");
        System.out.println("Launcher activity: " + activity.getClass().getName()
                + "\nTitle: " + activity.getTitle()
                + "\nWebView page: " + LibraryActivity.LIBRARY_PAGE
                + "\nJavaScript interface '" + LibraryActivity.JAVASCRIPT_INTERFACE + "': " + bridge.getClass().getName()
                + "\nSent to the page: " + shadow.getLastLoadedUrl());
        // Each service must appear in the last loaded URL as a "path" entry such as
        // "libraryService". The service name is the assertion message, so a failure says which one
        // is missing.
        for (String service : new String[] {"authentication", "library", "transaction", "dialog", "device",
                "configuration", "analytics", "settings"}) {
            assertTrue(service, shadow.getLastLoadedUrl().contains("\"path\":\"" + service + "Service\""));
        }
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:library.input("));
    }
}
