/*
 * Shows a single folio on screen. onCreate resolves the folio from the intent extras, either by id
 * from the library model or by reading a manifest from a URI. It then requests the folio's
 * orientation. Only when no rotation is pending does it build the folio view, gestures and
 * navigation listeners and start a background parse at the article in focus. The parse operation
 * is shared between the UI thread and the parse completion handler under a lock. It is cancelled
 * on destroy or on a new start. onPause persists the folio in the background, and onResume and
 * onConfigurationChanged recreate the activity once the device orientation no longer matches the
 * one the folio was laid out in.
 */
package com.raltatec.wabmagazine.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.R;
import com.raltatec.wabmagazine.content.ContentFactory;
import com.raltatec.wabmagazine.content.MediaPlaybackManager;
import com.raltatec.wabmagazine.content.RendererFactory;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.foliomodel.SupportedOrientations;
import com.raltatec.wabmagazine.foliomodel.parser.FolioReaderException;
import com.raltatec.wabmagazine.foliomodel.parser.FolioXmlReader;
import com.raltatec.wabmagazine.folioview.controller.FolioViewController;
import com.raltatec.wabmagazine.folioview.controller.HudViewController;
import com.raltatec.wabmagazine.folioview.controller.NavigationController;
import com.raltatec.wabmagazine.folioview.controller.ViewControllerFactory;
import com.raltatec.wabmagazine.folioview.gesture.FolioViewGestureDetector;
import com.raltatec.wabmagazine.folioview.gesture.FolioViewGestureListener;
import com.raltatec.wabmagazine.folioview.model.FolioViewModel;
import com.raltatec.wabmagazine.folioview.view.FolioDrawerLayout;
import com.raltatec.wabmagazine.image.BitmapFactory;
import com.raltatec.wabmagazine.image.BitmapPool;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.library.operation.FolioParse;
import com.raltatec.wabmagazine.library.operation.Operation;
import com.raltatec.wabmagazine.library.operation.OperationFactory;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.model.ContentImpl;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.FolioPart;
import com.raltatec.wabmagazine.model.Orientation;
import com.raltatec.wabmagazine.model.ScrollPosition;
import com.raltatec.wabmagazine.pdf.PdfManager;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.DeviceUtils;
import com.raltatec.wabmagazine.utils.DpsActivity;
import com.raltatec.wabmagazine.utils.ModificationKey;
import com.raltatec.wabmagazine.utils.StorageLocation;
import com.raltatec.wabmagazine.utils.StorageUtils;
import com.raltatec.wabmagazine.utils.concurrent.BackgroundExecutor;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

public class FolioActivity extends DpsActivity {

    /**
     * The injected fields are set by the constructor's graph injection, so they are usable from
     * onCreate onward.
     */
    @Inject DeviceUtils _deviceUtils;
    @Inject NavigationController _navigationController;
    @Inject ContentFactory _contentFactory;
    @Inject FolioXmlReader _folioXmlReader;
    @Inject ViewControllerFactory _controllerFactory;
    @Inject LibraryModel _libraryModel;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject FolioViewModel _viewModel;
    @Inject RendererFactory _rendererFactory;
    @Inject BitmapFactory _bitmapFactory;
    @Inject BitmapPool _bitmapPool;
    @Inject PdfManager _pdfManager;
    @Inject MediaPlaybackManager _mediaPlaybackManager;
    @Inject PersistenceManager _persistenceManager;
    @Inject ThreadUtils _threadUtils;
    @Inject StorageUtils _storageUtils;
    @Inject FolioViewGestureDetector _gestureDetector;
    @Inject FolioViewGestureListener _gestureListener;

    /**
     * Stays null when onCreate finishes early or waits for a rotation; the options menu and
     * onDestroy test it before use.
     */
    private FolioViewController _folioViewController;
    private HudViewController _hudController;

    /**
     * Guards _folioParseOperation, which onCreate and onDestroy write on the UI thread and the
     * completion handler clears from wherever the operation dispatches its work-done signal.
     */
    private final Object _folioParseOperationLock = new Object();
    private FolioParse _folioParseOperation;
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal
            .Handler<Operation<FolioParse.Progress>>() {
        @Override
        public void onDispatch(Operation<FolioParse.Progress> folioParseOperation) {
            // The field is cleared under the lock, so a later onDestroy does not cancel an
            // operation that has already reported completion; folioId is read first only for the
            // log line.
            String folioId = null;
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    folioId = _folioParseOperation.getFolioId();
                }

                _folioParseOperation = null;
            }

            DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", folioId == null ? "<unknown>" : folioId);

            // Only a failed parse reaches postParseError; a successful one needs no further action
            // here.
            Throwable ex = folioParseOperation.getThrowable();
            if (ex != null) {
                postParseError(ex);
            }
        }
    };

    /**
     * Null until onCreateOptionsMenu runs, and stays null when the menu is built without the folio
     * view.
     */
    private MenuItem _backButton = null;
    /*
     * Set to true when the requested orientation differs from the current device
     * orientation, meaning a configuration change will follow and the folio view
     * is not set up in this instance.
     */
    private boolean _activityNeedsRotation = false;
    private FolioDrawerLayout _contentView = null;

    /**
     * The handler hops to the UI thread because MenuItem changes must happen there; the null check
     * covers a position saved before the options menu exists.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void v) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_backButton != null) {
                        if (!_backButton.isVisible()) {
                            _backButton.setVisible(true);
                        }
                    }
                }
            });
        }
    };

    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void v){
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When no earlier reading position remains, the back button is hidden; the HUD
                    // timer restarts whether or not the button changes.
                    if (!_navigationController.canGoToPreviousReadingPosition()) {
                        //No need to show the back button
                        _backButton.setVisible(false);
                    }
                    _hudController.startHudTimer();
                }
            });
        }
    };

    /**
     * Created in onCreate only after a viewable folio is found, so that it can capture the view
     * model; onDestroy removes it from the storage signal.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;


    public FolioActivity() {
        super();
        // Injecting in the constructor fills every @Inject field before any lifecycle callback
        // runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        final Folio folio = getFolioFromExtras(extras);
        // A missing or non-viewable folio ends the activity before any handler, controller or
        // parse is set up.
        if (folio == null || !folio.isViewable()) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
            return;
        }

        _viewModel.setCurrentFolio(folio);

        _storageChangedHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void payload) {
                Folio f = _viewModel.getCurrentFolio();
                if (f != null) {
                    // The activity finishes when the volume holding the current folio is no longer
                    // listed or can no longer be written, for example after removable storage is
                    // unmounted.
                    StorageLocation location = _storageUtils.getLocation(f.getVolumeId());
                    if (location == null || !location.canWrite()) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                        finish();
                    }
                }
            }
        };
        _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

        // Get HUD up
        _hudController = _controllerFactory.createHudViewController(this, folio);
        // The HUD controller is built before the orientation check, so onResume,
        // onWindowFocusChanged and toggleToc can use it even when the folio view is never created.
        _hudController.hideHud();

        // Configure the screen orientation
        final SupportedOrientations requestedOrientations =
                _viewModel.getOrientationToRequest();

        if (requestedOrientations == SupportedOrientations.NONE) {
            DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.folio_open_error));
            finish();
        }
        else {
            Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
            if (requestedOrientations == SupportedOrientations.PORTRAIT_ONLY) {
                // Example: a portrait-only folio opened with the device in landscape sets the flag
                // to true; setRequestedOrientation then forces a rotation, and this instance skips
                // the folio view setup. For other supported values besides NONE, the flag stays
                // false.
                _activityNeedsRotation = currentOrientation == Orientation.LANDSCAPE;
            } else if (requestedOrientations == SupportedOrientations.LANDSCAPE_ONLY) {
                _activityNeedsRotation = currentOrientation == Orientation.PORTRAIT;
            }

            _deviceUtils.setRequestedOrientation(this, requestedOrientations, true);

            // Everything below runs only in an instance whose orientation already fits the folio.
            if (!_activityNeedsRotation) {
                //Volume keys control the media volume in the folio reader
                setVolumeControlStream(AudioManager.STREAM_MUSIC);

                // Setup the navigation controller
                _navigationController.setCurrentFolio(folio);

                // These two handlers are added only on this path, which is why onDestroy removes
                // them under the same !_activityNeedsRotation test.
                _navigationController.getNewPositionSavedSignal().
                        add(_backStackSavedHandler);

                _navigationController.getNavigatedBackSignal().
                        add(_navigatedBackHandler);

                // Create a folio view controller for the current folio
                _folioViewController = _controllerFactory.createFolioController(folio, this);
                // The cast assumes the folio controller's view is a FolioDrawerLayout; toggleToc
                // relies on its drawer methods.
                _contentView = (FolioDrawerLayout)_folioViewController.getView();
                setContentView(_contentView);

                //Record the orientation the folio is displayed in
                _viewModel.setCurrentOrientation(currentOrientation);

                _gestureListener.setRoot(_contentView);
                // Single taps that the content does not consume hide the soft keyboard, clear the
                // focus and toggle the HUD; the tap counts as handled only when a HUD controller
                // exists.
                _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        boolean handled = false;
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = getCurrentFocus();
                        if (focusedView != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                            focusedView.clearFocus();
                        }
                        if (_hudController != null) {
                            if (_hudController.hudIsVisible()) {
                                _hudController.hideHud();
                            } else {
                                _hudController.showHud();
                            }
                            handled = true;
                        }
                        return handled;
                    }

                    // Double taps are left unhandled, so they pass on to other listeners.
                    @Override public boolean onDoubleTap(MotionEvent event) { return false; }
                    @Override public boolean onDoubleTapEvent(MotionEvent event) { return false; }
                });

                String folioId = folio.getId();
                int focusIndex = 0;
                // Example: for a folio with 10 articles still at its beginning, right binding
                // starts the parse at index 9 and left binding at 0; a folio with a saved position
                // resumes at that position's focus index.
                if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
                    if (folio.isRightBinding()) {
                        focusIndex = folio.getArticles().size() - 1;
                    }
                }
                else {
                    focusIndex = folio.getScrollPosition().getFocusIndex();
                }

                synchronized (_folioParseOperationLock) {
                    // An earlier operation is cancelled before the new one is stored, so at most
                    // one parse runs for this activity.
                    if (_folioParseOperation != null) {
                        _folioParseOperation.cancel();
                        _folioParseOperation = null;
                    }

                    _folioParseOperation = _operationFactory.createFolioParse(folio, focusIndex);
                    // addOnce detaches the handler after the first dispatch, so each operation
                    // reports completion exactly once.
                    _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
                    DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
                    try {
                        // A DoubleStartException is only logged, and the operation stays stored,
                        // so onDestroy can still cancel it.
                        _folioParseOperation.start(_executor);
                    } catch (Operation.DoubleStartException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        _hudController.hideHud();

        // An orientation change that happened while the activity was in the background is handled
        // here once it is visible again.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself are handed to the folio gesture detector, whose
        // result is returned as the handled flag.
        return _gestureDetector.onTouchEvent(event);
    }

    /**
     * <p>Gets a Folio object from the passed in Bundle. The Bundle can be either a
     * local or a remote Folio.
     *
     * @param extras
     *            A Bundle object that contains the extra data fields with a local
     *            Folio's folioId or the folio_dir and folio_manifest for a remote folio.
     * @return Folio
     *            A Folio object that was passed in on the Bundle object, or null
     */
    private Folio getFolioFromExtras(Bundle extras) {
        Folio folio = null;
        if (extras == null) {
            // A local Folio or remote Folio is required
            DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER,
                    "Bundle extras are null. Arguments are required to start the folio activity"
            );
        }
        else {
            // A folioId extra selects a folio the library already knows; without it, the folio is
            // treated as remote and described by folio_dir, folio_scheme and folio_manifest.
            String folioId = extras.getString("folioId");
            // If we have no folioId, then the Folio is remote and the folio_dir
            // and folio_manifest extras give its location
            if (folioId != null) {
                // A local Folio
                folio = _libraryModel.getFolios().get(folioId);
            }
            else {
                // folio_dir may be a Uri, used as is, or any other object, whose string form
                // becomes the path.
                Object objRootDir = extras.get("folio_dir");
                // Verify that there is a root directory for the provided folio
                if (objRootDir == null) {
                    // The Folio root folder is required for remote folios
                    DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
                }
                else {
                    // Extract the scheme or set it to file if it wasn't provided.
                    String remoteFolioScheme = "file";
                    Object objScheme = extras.get("folio_scheme");
                    if (objScheme instanceof String) {
                        remoteFolioScheme = (String) objScheme;
                    }

                    // Get the folio xml name for the remote folio
                    String folioXmlName = "Folio.xml";
                    Object objFolioXmlName = extras.get("folio_manifest");
                    if (objFolioXmlName instanceof String) {
                        folioXmlName = (String) objFolioXmlName;
                    }

                    // Get the root directory for the remote folio prepended with the scheme, if
                    // necessary
                    Uri rootUri;
                    if (objRootDir instanceof Uri) {
                        rootUri = (Uri) objRootDir;
                    }
                    else {
                        rootUri = Uri.parse(remoteFolioScheme + "://" + objRootDir.toString());
                    }

                    // Add the Folio.xml file name to the root of the remote to get the full Uri
                    // to the remote folio.
                    Uri folioUri = Uri.withAppendedPath(rootUri, folioXmlName);

                    Context appContext = getApplicationContext();
                    try {
                        // Read the remote folio xml and marshal the Folio object
                        InputStream xmlInputStream = appContext.getContentResolver().openInputStream(folioUri);

                        // A FolioReaderException or a FileNotFoundException is logged and leaves
                        // folio null.
                        folio = _folioXmlReader.readTopLevelFolioXml(xmlInputStream, rootUri);

                        // Once read, the remote folio is marked installed, viewable and on
                        // internal storage, and every part is marked installed, so onCreate's
                        // isViewable check accepts it.
                        try {
                            // The modification key is private to ContentImpl, so it is read reflectively
                            Field modificationKeyField = ContentImpl.class.getDeclaredField("modificationKey");
                            modificationKeyField.setAccessible(true);
                            ModificationKey modificationKey = (ModificationKey)modificationKeyField.get(folio);
                            folio.setInstalled(modificationKey,true);
                            folio.setViewable(modificationKey,true);
                            folio.setVolumeId(modificationKey, StorageUtils.INTERNAL);
                            for (String articleId : folio.getPartsMap().keySet()) {
                                FolioPart part = folio.getPartsMap().get(articleId);
                                part.setInstalled(modificationKey,true);
                            }
                        }
                        catch (Exception e) {
                            // Any failure while marking the folio returns null, so a partly marked
                            // folio is never handed back.
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                            return null;
                        }
                    }
                    catch (FolioReaderException ex) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, ex);
                    }
                    catch (FileNotFoundException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    }
                }
            }
        }

        return folio;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen is applied only while the HUD is hidden, so a visible HUD keeps the system
        // status bar.
        if (hasFocus && !_hudController.hudIsVisible()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The folio is captured in a final local, so the background persist still has it after
        // onDestroy clears the view model.
        final Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            //Persist the current folio model in the background when the activity is paused.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
                    try {
                        // Persisting runs on the background executor, keeping database work off
                        // the UI thread; a SQLException is logged and the pause goes ahead.
                        folio.persist();
                    } catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when the activity is finishing or being recreated for a configuration
        // change; otherwise the operation, controllers and handlers are left as they are.
        if (isFinishing() || isChangingConfigurations()) {
            // The activity is finishing or being recreated
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }

            if (_folioViewController != null) {
                _folioViewController.onDestroy();
                _folioViewController = null;
            }

            // Renderer and bitmap resources are released, and the view model is reset, so it no
            // longer refers to this folio or its orientation.
            _rendererFactory.releaseResources();
            _bitmapFactory.releaseResources(false);
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);

            // Mirrors the condition under which onCreate registered these two handlers.
            if (!_activityNeedsRotation) {
                _navigationController.getNewPositionSavedSignal().
                        remove(_backStackSavedHandler);

                _navigationController.getNavigatedBackSignal().
                        remove(_navigatedBackHandler);
            }

            _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is filled only when the folio view exists; the about item is removed, and the
        // back button's starting visibility follows whether an earlier reading position exists.
        if (_folioViewController != null) {
            getMenuInflater().inflate(R.menu.menu_folio_view, menu);
            menu.removeItem(R.id.button_about);
            _backButton = menu.findItem(R.id.button_back);
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.button_toc:
                toggleToc();
                break;
            case R.id.button_about:
                showAboutDialog();
                break;
            case R.id.button_back:
                _navigationController.goToLastSavedPosition();
                break;
            // The action-bar home button returns to the library; unknown ids fall through to the
            // superclass, and every handled id returns true.
            case android.R.id.home:
                _navigationController.gotoLibrary();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

        Bundle extras = intent.getExtras();
        Folio folio = getFolioFromExtras(extras);
        // Example: the same folio without isResetActivity changes nothing, while a different
        // folio, or any intent carrying the flag, replaces the intent and recreates, so that
        // onCreate reads the new extras through getIntent. Folios are compared by reference.
        boolean isResetActivity = extras != null && extras.getBoolean("isResetActivity");
        // Recreate the activity when a different folio is requested, or when the
        // reset activity extra forces it even for the current folio.
        if ((folio != null && folio != _viewModel.getCurrentFolio()) || isResetActivity) {

            setIntent(intent);

            recreate();
        }
    }

    /**
     * A parse failure, reported from the completion handler, is moved to the UI thread, where the
     * activity shows the open-error toast and finishes.
     */
    private void postParseError(Throwable ex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.folio_open_error));
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
        super.onConfigurationChanged(newConfig);
        // When this callback runs, the same orientation test as onResume decides whether to
        // rebuild.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens or closes the table of contents instead of the options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleToc();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleToc() {
        // _contentView is null when the folio view was never built, so only the HUD is hidden in
        // that case.
        if (_contentView != null) {
            if (_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }

        _hudController.hideHud();
    }

    private void showAboutDialog() {
        Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            // The about text names the folio and the article at the saved focus index, and the
            // dialog is shown on the application's current activity.
            Article article =
                    folio.getArticles().get(folio.getScrollPosition().getFocusIndex());
            String msg = "Folio ID: " + folio.getLocalStorageId() + "\n";
            msg += "Article ID: " + article.getLocalStorageId();

            Activity activity = MainApplication.getCurrentActivity();
            if (activity != null) {
                (new AlertDialog.Builder(activity)).setMessage(msg).setPositiveButton(
                        R.string.ok, null).show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        Orientation folioOrientation = _viewModel.getCurrentOrientation();
        Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();
        return (deviceOrientation == folioOrientation);
    }

    private boolean shouldRecreate() {
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);

        // Recreation needs all three conditions: no keyguard lock, screen on, and a mismatch
        // between the recorded folio orientation and the device. Example: a folio recorded in
        // PORTRAIT on an unlocked, lit device now in LANDSCAPE returns true.
        return !isActivityPaused() && pm.isScreenOn() &&
                !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // Enqueue the activity recreation at the back of the event loop.
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // do this runnable processing on the ui thread.
                recreate();
            }
        }, 1, false);
    }

    private boolean isActivityPaused() {
        final KeyguardManager km =
                (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);

        // Reports whether the keyguard restricts input, that is, whether the lock screen is
        // showing, regardless of the activity's lifecycle state.
        return km.inKeyguardRestrictedInputMode();
    }
}
