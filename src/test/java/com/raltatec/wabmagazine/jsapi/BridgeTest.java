/*
 * Plays the library page's side of the JavaScript bridge. Each test sends JSON events into the
 * mediator that LibraryActivity registers on its WebView. It then reads the app's answer from the
 * WebView shadow's last loaded URL, a "javascript:lib.input(...)" call that lists updates by path.
 * Setup resumes the activity and sends BridgeInitialized and LibraryAPIReady, which leaves the
 * initial state push as the last URL. Tests change the injected services directly and check the
 * push, running main-looper work with idle() before reading it.
 */
package com.raltatec.wabmagazine.jsapi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.R;
import com.raltatec.wabmagazine.TestGraph;
import com.raltatec.wabmagazine.entitlement.PublisherEntitlementService;
import com.raltatec.wabmagazine.folioview.FolioActivity;
import com.raltatec.wabmagazine.folioview.view.FolioDrawerLayout;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.vo.FolioDescriptor;
import com.raltatec.wabmagazine.persistence.PersistenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The library page's bridge, through the mediator LibraryActivity makes.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Inject LibraryModel _libraryModel;
    @Inject PersistenceManager _persistenceManager;
    /**
     * The sign-in test compares this service's token with the pushed one, which holds only if
     * injection gives the instance the activity uses.
     */
    @Inject PublisherEntitlementService _signInService;

    private ActivityController<LibraryActivity> _controller;
    private LibraryActivity _activity;
    private ShadowWebView _webView;
    private LibraryApiMediator _mediator;

    @Before
    public void startLibrary() {
        _controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        _activity = _controller.get();
        // Takes the content frame's first child as the WebView, so any other view placed first
        // breaks every test.
        _webView = shadowOf((WebView) ((ViewGroup) _activity.findViewById(android.R.id.content)).getChildAt(0));
        _mediator = (LibraryApiMediator) _webView.getJavascriptInterface(LibraryActivity.JAVASCRIPT_INTERFACE);
        TestGraph.inject(this);
        // An array of two events handled in turn; the bridgeLocation "lib" names the object in
        // every later push, as the "javascript:lib.input(" prefix shows.
        _mediator.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"lib\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"x\"}}]");
    }

    /**
     * Wraps one call action in a LibraryAPIActions event, splicing data in as raw JSON and
     * destination unescaped, so both must already be valid there. Returns the last loaded URL,
     * which stays the earlier one when the call sends nothing back.
     */
    private String call(String destination, String data) {
        _mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"action\":\"call\",\"destination\":\""
                + destination + "\",\"data\":" + data + "}]}}");
        shadowOf(getMainLooper()).idle();
        return _webView.getLastLoadedUrl();
    }

    @Test
    public void arrayInputInitializesWhileUnknownDestinationsAndMalformedInputAreDropped() {
        String init = _webView.getLastLoadedUrl();
        assertTrue(init, init.startsWith("javascript:lib.input([{\"path\":\"authenticationService\""));
        // An unknown destination is dropped with no push, so the URL is still the initial one.
        assertEquals(init, call("nowhereService", "{\"method\":\"displaySignIn\"}"));
        // Truncated JSON sends nothing to the page and is logged under JS_BRIDGE with the raw
        // input, as the last log item shows.
        _mediator.out("{\"event\":");
        assertEquals(init, _webView.getLastLoadedUrl());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JS_BRIDGE");
        assertEquals("Can't parse JSON data from bridge: {\"event\":", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void displaySignInOpensADialogThatRefusesAnEmptyFieldThenSignsIn() throws Exception {
        call("authenticationService", "{\"method\":\"displaySignIn\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText takes the user name and the second the password, as signing in as
        // "ann" shows.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("ann");
        // With the password still empty, the positive button shows the sign_in_empty_field toast
        // and leaves the dialog open and the user signed out.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(_activity.getString(R.string.sign_in_empty_field), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(_signInService.isAuthenticated());

        ((EditText) fields.getChildAt(1)).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The update carries the typed name and the token the service made at login.
        assertTrue(_webView.getLastLoadedUrl().contains("{\"update\":{\"isUserAuthenticated\":true,\"userName\":\"ann\",\"token\":\""
                + _signInService.getToken() + "\"},\"path\":\"authenticationService\"}"));

        // Signed in, the window's menu offers sign-out, which signs out, updates the folios'
        // entitlements and hides the item again.
        Folio folio = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f9", "p9", "purchase");
        // Reads the options panel's menu by reflection, through the window's getPanelState and the
        // state's menu field.
        Object panel = ReflectionHelpers.callInstanceMethod(_activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        Menu menu = ReflectionHelpers.getField(panel, "menu");
        assertTrue(menu.findItem(R.id.button_sign_out).isVisible());
        _activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.button_sign_out, 0);
        // The menu is filled anew on each refresh, so its item is looked up each time.
        for (int i = 0; i < 500 && (menu.findItem(R.id.button_sign_out).isVisible()
                || !folio.getEntitlementType().isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(_signInService.isAuthenticated());
        assertFalse(menu.findItem(R.id.button_sign_out).isVisible());
        // The service knows no entitlements here, so sign-out keeps none and the purchase
        // entitlement becomes an empty string, not null.
        assertEquals("", folio.getEntitlementType());
    }

    @Test
    public void viewFolioOpensTheLibraryFolioInTheReader() throws Exception {
        TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f9", "p9", null);
        call("transactionService", "{\"method\":\"viewFolio\",\"folioId\":\"f9\"}");
        // viewFolio answers by starting FolioActivity, so the started intent is checked instead of
        // the URL.
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), intent.getComponent().getClassName());
        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        assertFalse(reader.isFinishing());
        assertEquals("Folio f9", reader.getActionBar().getTitle());
        assertTrue(((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0) instanceof FolioDrawerLayout);
    }

    @Test
    public void canOpenUrlAnswersWhetherAnActivityViewsTheUrl() {
        // A browser that the shadow package manager resolves only for a VIEW intent on exactly
        // this URI.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(_activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")), browser);
        // The call's callbackId comes back with the answer, so the page can match answers to
        // calls.
        assertTrue(call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.org/\",\"callbackId\":\"c1\"}")
                .contains("{\"update\":{\"callbackId\":\"c1\",\"urlCanBeOpened\":true},\"path\":\"configurationService\"}"));
        assertTrue(call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"unknown://x\",\"callbackId\":\"c2\"}")
                .contains("{\"callbackId\":\"c2\",\"urlCanBeOpened\":false}"));
    }

    @Test
    public void analyticsCallsReachTheTracker() {
        call("analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{\"variables\":"
                + "{\"productId\":\"p1\",\"entitlementCategory\":\"subscription\",\"purchasePrice\":\"2.99\"}}}");
        call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\","
                + "\"variables\":{\"stackId\":\"s1\"}}}");
        // customEvent11 with no variables reaches no tracker call: only two events are logged.
        call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\",\"variables\":{}}}");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("TrackerService");
        assertEquals(2, events.size());
        // Nineteen values: p1, an empty slot, an empty manifest id, 2.99, two nulls, then screen
        // id, stack id, stack title and ten custom variables, all empty.
        assertEquals("FOLIO_PURCHASE_COMPLETE SUBSCRIPTION [p1, , , 2.99, null, null, , , , , , , , , , , , , ]", events.get(0).msg);
        // Sixteen values, with the stack id s1 in fifth place after product id, manifest id, price
        // and screen id.
        assertEquals("CUSTOM_EVENT3 [, , , , s1, , , , , , , , , , , ]", events.get(1).msg);
    }

    @Test
    public void libraryAdditionsChangesAndRemovalsArePushed() throws Exception {
        Folio folio = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f9", "p9", null);
        // The new folio is pushed as an add under the map's path, marked installed and viewable.
        assertTrue(_webView.getLastLoadedUrl().contains("[{\"add\":[{\"id\":\"f9\",\"title\":\"Folio f9\",\"productId\":\"p9\","
                + "\"installed\":true,\"viewable\":true}],\"path\":\"libraryService.folioMap\"}]"));
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.entitlementType = "purchase";
        folio.updateWith(_libraryModel.getModificationKey(), descriptor);
        assertTrue(_webView.getLastLoadedUrl().contains("\"entitlementType\":\"purchase\""));
        // The update is pushed for that folio alone, addressed as folioMap['f9'].
        assertTrue(_webView.getLastLoadedUrl().contains("\"path\":\"libraryService.folioMap['f9']\""));
        _libraryModel.removeFolios(_libraryModel.getModificationKey(), Collections.singletonList(folio));
        assertTrue(_webView.getLastLoadedUrl().contains("[{\"remove\":[\"f9\"],\"path\":\"libraryService.folioMap\"}]"));
        String removed = _webView.getLastLoadedUrl();
        _controller.pause().stop().destroy();
        TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f10", "p10", null);
        // Once the activity is destroyed, a new folio pushes nothing, so the URL is still the
        // removal.
        assertEquals(removed, _webView.getLastLoadedUrl());
    }

    @Test
    public void networkChangesArePushed() {
        ConnectivityManager connectivity = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The receiver runs on idle and reads the cleared network, which gives the UNKNOWN,
        // offline update.
        _activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(_webView.getLastLoadedUrl().contains(
                "[{\"update\":{\"networkType\":\"UNKNOWN\",\"isOnline\":false},\"path\":\"deviceService\"}]"));
    }
}
