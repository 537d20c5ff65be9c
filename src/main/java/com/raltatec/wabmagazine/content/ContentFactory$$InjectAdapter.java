/*
 * Supplies ContentFactory instances to a Dagger 1 object graph and fills their injected fields.
 * The constructor registers the binding under both the type key and the members key. attach looks
 * up the seven dependency bindings through the Linker, and getDependencies reports them so the
 * graph can link them. get creates an instance and hands it to injectMembers, which copies in each
 * dependency. attach must run before get or injectMembers, because the binding fields stay null
 * until then.
 */
package com.raltatec.wabmagazine.content;

import com.raltatec.wabmagazine.folioview.controller.FolioViewUtils;
import com.raltatec.wabmagazine.folioview.model.FolioViewModel;
import com.raltatec.wabmagazine.image.BitmapFactory;
import com.raltatec.wabmagazine.pdf.PdfManager;
import com.raltatec.wabmagazine.signal.SignalFactory;
import com.raltatec.wabmagazine.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The true flag marks the binding as a singleton, in line with the @Singleton annotation on
    // ContentFactory, and ContentFactory.class is recorded as the class that requires these
    // bindings.
    super("com.raltatec.wabmagazine.content.ContentFactory", "members/com.raltatec.wabmagazine.content.ContentFactory", true, ContentFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is looked up by its fully qualified class name as a string key; the cast is
    // unchecked because the Linker returns a binding of unknown type.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.raltatec.wabmagazine.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.raltatec.wabmagazine.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.raltatec.wabmagazine.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.raltatec.wabmagazine.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.raltatec.wabmagazine.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.raltatec.wabmagazine.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.raltatec.wabmagazine.utils.ActivityLifecycleService", ContentFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set and none into getBindings, since the
    // dependencies are only assigned to fields and never passed to a constructor.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    // Uses the no-argument constructor, so the new object has none of its dependencies until
    // injectMembers fills its fields.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    // Direct assignment works because ContentFactory declares these fields package-private in this
    // same package.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
