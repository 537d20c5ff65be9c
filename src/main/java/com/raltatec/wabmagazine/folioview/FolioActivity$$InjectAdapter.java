/*
 * Connects FolioActivity to the Dagger object graph. attach looks up one binding for each injected
 * field of the activity, plus a members binding for its DpsActivity superclass. getDependencies
 * reports all of these as members-injection dependencies. injectMembers copies each binding's
 * value into the matching package-visible field, then lets the superclass binding fill in the
 * inherited fields. get builds a new activity with its no-argument constructor and runs the same
 * member injection. attach must run before get or injectMembers, because until then every binding
 * field is null.
 */
package com.raltatec.wabmagazine.folioview;

import com.raltatec.wabmagazine.content.ContentFactory;
import com.raltatec.wabmagazine.content.MediaPlaybackManager;
import com.raltatec.wabmagazine.content.RendererFactory;
import com.raltatec.wabmagazine.foliomodel.parser.FolioXmlReader;
import com.raltatec.wabmagazine.folioview.controller.NavigationController;
import com.raltatec.wabmagazine.folioview.controller.ViewControllerFactory;
import com.raltatec.wabmagazine.folioview.gesture.FolioViewGestureDetector;
import com.raltatec.wabmagazine.folioview.gesture.FolioViewGestureListener;
import com.raltatec.wabmagazine.folioview.model.FolioViewModel;
import com.raltatec.wabmagazine.image.BitmapFactory;
import com.raltatec.wabmagazine.image.BitmapPool;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.library.operation.OperationFactory;
import com.raltatec.wabmagazine.pdf.PdfManager;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.utils.DeviceUtils;
import com.raltatec.wabmagazine.utils.DpsActivity;
import com.raltatec.wabmagazine.utils.StorageUtils;
import com.raltatec.wabmagazine.utils.concurrent.BackgroundExecutor;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for {@link com.raltatec.wabmagazine.folioview.FolioActivity}.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<NavigationController> _navigationController;
    private Binding<ContentFactory> _contentFactory;
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<LibraryModel> _libraryModel;
    private Binding<OperationFactory> _operationFactory;
    private Binding<BackgroundExecutor> _executor;
    private Binding<FolioViewModel> _viewModel;
    private Binding<RendererFactory> _rendererFactory;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<BitmapPool> _bitmapPool;
    private Binding<PdfManager> _pdfManager;
    private Binding<MediaPlaybackManager> _mediaPlaybackManager;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<StorageUtils> _storageUtils;
    private Binding<FolioViewGestureDetector> _gestureDetector;
    private Binding<FolioViewGestureListener> _gestureListener;
    /**
     * Holds the members binding of DpsActivity, so the inherited fields are injected through the
     * superclass's own binding rather than repeated in this adapter.
     */
    private Binding<DpsActivity> supertype;

    /**
     * Passes the activity's class name as the provide key and the "members/"-prefixed name as the
     * members key; the false argument marks the binding as not a singleton, so each get call
     * builds a separate activity.
     */
    public FolioActivity$$InjectAdapter() {
        super("com.raltatec.wabmagazine.folioview.FolioActivity", "members/com.raltatec.wabmagazine.folioview.FolioActivity", false, FolioActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Keys are fully qualified class names, so each field resolves to the graph's unqualified
        // binding for that type; FolioActivity.class is passed as the requester so that a missing
        // binding is reported against the activity.
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.DeviceUtils", FolioActivity.class);
        _navigationController = (Binding<NavigationController>) linker.requestBinding("com.raltatec.wabmagazine.folioview.controller.NavigationController", FolioActivity.class);
        _contentFactory = (Binding<ContentFactory>) linker.requestBinding("com.raltatec.wabmagazine.content.ContentFactory", FolioActivity.class);
        _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.raltatec.wabmagazine.foliomodel.parser.FolioXmlReader", FolioActivity.class);
        _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("com.raltatec.wabmagazine.folioview.controller.ViewControllerFactory", FolioActivity.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.raltatec.wabmagazine.library.model.LibraryModel", FolioActivity.class);
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.raltatec.wabmagazine.library.operation.OperationFactory", FolioActivity.class);
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.raltatec.wabmagazine.utils.concurrent.BackgroundExecutor", FolioActivity.class);
        _viewModel = (Binding<FolioViewModel>) linker.requestBinding("com.raltatec.wabmagazine.folioview.model.FolioViewModel", FolioActivity.class);
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.raltatec.wabmagazine.content.RendererFactory", FolioActivity.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.raltatec.wabmagazine.image.BitmapFactory", FolioActivity.class);
        _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("com.raltatec.wabmagazine.image.BitmapPool", FolioActivity.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.raltatec.wabmagazine.pdf.PdfManager", FolioActivity.class);
        _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.raltatec.wabmagazine.content.MediaPlaybackManager", FolioActivity.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.raltatec.wabmagazine.persistence.PersistenceManager", FolioActivity.class);
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.concurrent.ThreadUtils", FolioActivity.class);
        _storageUtils = (Binding<StorageUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.StorageUtils", FolioActivity.class);
        _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.raltatec.wabmagazine.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
        _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.raltatec.wabmagazine.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
        // The "members/" prefix asks for the superclass's members injector rather than a provider
        // of DpsActivity, since only the inherited fields need filling and no new instance is
        // wanted.
        supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.raltatec.wabmagazine.utils.DpsActivity", FolioActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members-injection set and none into the get set, because
        // the activity is built through its no-argument constructor and receives nothing through
        // it.
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_navigationController);
        injectMembersBindings.add(_contentFactory);
        injectMembersBindings.add(_folioXmlReader);
        injectMembersBindings.add(_controllerFactory);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_operationFactory);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_viewModel);
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_bitmapPool);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_mediaPlaybackManager);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_storageUtils);
        injectMembersBindings.add(_gestureDetector);
        injectMembersBindings.add(_gestureListener);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FolioActivity get() {
        // Construction needs no bindings; all dependencies arrive afterwards through
        // injectMembers.
        FolioActivity result = new FolioActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FolioActivity object) {
        // Each value is fetched from its binding at injection time; whether the same instance is
        // shared with other objects depends on how that type is bound in the graph, not on this
        // adapter.
        object._deviceUtils = _deviceUtils.get();
        object._navigationController = _navigationController.get();
        object._contentFactory = _contentFactory.get();
        object._folioXmlReader = _folioXmlReader.get();
        object._controllerFactory = _controllerFactory.get();
        object._libraryModel = _libraryModel.get();
        object._operationFactory = _operationFactory.get();
        object._executor = _executor.get();
        object._viewModel = _viewModel.get();
        object._rendererFactory = _rendererFactory.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._bitmapPool = _bitmapPool.get();
        object._pdfManager = _pdfManager.get();
        object._mediaPlaybackManager = _mediaPlaybackManager.get();
        object._persistenceManager = _persistenceManager.get();
        object._threadUtils = _threadUtils.get();
        object._storageUtils = _storageUtils.get();
        object._gestureDetector = _gestureDetector.get();
        object._gestureListener = _gestureListener.get();
        // Superclass fields are filled last, after all of FolioActivity's own fields, so an
        // exception from any earlier get leaves the activity only partly injected.
        supertype.injectMembers(object);
    }

}
