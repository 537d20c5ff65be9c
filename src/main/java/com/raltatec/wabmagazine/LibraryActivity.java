/*
 * Hosts the library page in a WebView and connects it to the injected services through a
 * LibraryApiMediator registered under the bridge name. onCreate fills the @Inject fields from the
 * application graph before anything uses them, then subscribes to the authentication-changed
 * signal. onDestroy unsubscribes and deactivates the mediator's services. The options menu shows
 * sign-out only while the reader is signed in, and the signal handler rebuilds the menu whenever
 * that changes. Sign-out runs as an operation on the background executor; sign-in is a dialog that
 * calls login directly.
 */
package com.raltatec.wabmagazine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.jsapi.LibraryApiMediator;
import com.raltatec.wabmagazine.library.operation.Operation;
import com.raltatec.wabmagazine.library.operation.OperationFactory;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.DpsActivity;
import com.raltatec.wabmagazine.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * The launcher: the library page, which talks to the app's services over the JavaScript bridge,
 * and a menu to sign out.
 */
public class LibraryActivity extends DpsActivity {

    /**
     * The name the page's JavaScript uses to reach the mediator; HtmlAssetView registers its
     * reading mediator under the same name.
     */
    public static final String JAVASCRIPT_INTERFACE = "nativeBridge";
    /**
     * A page bundled in the APK's assets folder.
     */
    public static final String LIBRARY_PAGE = "file:///android_asset/library.html";

    @Inject AuthenticationProvider _authenticationProvider;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;

    private LibraryApiMediator _mediator;

    /** Signing in or out changes the menu; the signal may come from any thread. */
    private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean isAuthenticated) {
            // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which reads
            // the state from the provider rather than from the dispatched value.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateOptionsMenu();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of the @Inject fields, which are null until this call fills
        // them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Kept in a field so onDestroy can deactivate its services.
        _mediator = new LibraryApiMediator(webView);
        webView.addJavascriptInterface(_mediator, JAVASCRIPT_INTERFACE);
        webView.loadUrl(LIBRARY_PAGE);
        setContentView(webView);
        // Paired with the removal in onDestroy; without that removal, the signal would keep this
        // activity reachable after it is destroyed.
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no later sign-in change asks this activity to rebuild its
        // menu.
        _authenticationProvider.getAuthenticationChangedSignal().remove(_authenticationChangedHandler);
        _mediator.deactivateServices();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_library, menu);
        return true;
    }

    /**
     * Sign-out is offered while the reader is signed in.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.button_sign_out).setVisible(_authenticationProvider.isAuthenticated());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go to the default handling, which returns false for items the activity does
        // not handle.
        if (item.getItemId() != R.id.button_sign_out) {
            return super.onOptionsItemSelected(item);
        }
        try {
            // Each tap creates and starts a new operation on the background executor. A
            // DoubleStartException is only logged, and the item is still reported as handled.
            _operationFactory.createSignOut().start(_executor);
        } catch (Operation.DoubleStartException e) {
            DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
        }
        return true;
    }

    /**
     * The sign-in dialog. A sign-in with an empty field is refused with a message and the dialog
     * stays.
     */
    public void showAuthentication() {
        final EditText userName = new EditText(this);
        userName.setHint(R.string.user_name);
        final EditText password = new EditText(this);
        password.setHint(R.string.password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(userName);
        layout.addView(password);
        // The positive button is given a null listener here and its own click listener below. A
        // dialog button's built-in handling dismisses the dialog on any click, while a listener on
        // the button view lets the code keep it open. getButton only returns the button once the
        // dialog is shown, so show() must come first.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.sign_in).setView(layout)
                .setPositiveButton(R.string.sign_in, null).setNegativeButton(android.R.string.cancel, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = userName.getText().toString();
                String secret = password.getText().toString();
                // For example, user name "ana" with an empty password shows the empty-field toast,
                // and the dialog stays open with the text kept.
                if (name.isEmpty() || secret.isEmpty()) {
                    Toast.makeText(LibraryActivity.this, R.string.sign_in_empty_field, Toast.LENGTH_SHORT).show();
                } else if (_authenticationProvider.login(name, secret)) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(LibraryActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
