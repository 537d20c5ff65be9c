/*
 * Registers ApplicationModule's two @Provides methods with Dagger's runtime linker. After this, a
 * request for AuthenticationProvider or EntitlementService calls the module with a
 * PublisherEntitlementService. The constructor passes Dagger the classes that can be injected from
 * this module. getBindings adds one binding per provided key, each an anonymous
 * SignInServiceProvidesAdapter that forwards to the matching module method. The linker must call
 * attach on each binding before get() is called, because attach fills the service binding that
 * get() reads.
 */
package com.raltatec.wabmagazine;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.entitlement.EntitlementService;
import com.raltatec.wabmagazine.entitlement.PublisherEntitlementService;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * The adapter for the module ApplicationModule, written by hand in the style of the generated
 * adapters (dagger-compiler is not run, as it would regenerate the committed adapters).
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
      "members/com.raltatec.wabmagazine.folioview.FolioActivity",
      "members/com.raltatec.wabmagazine.LibraryActivity",
      "members/com.raltatec.wabmagazine.jsapi.LibraryApiMediator",
      "members/com.raltatec.wabmagazine.jsapi.ReadingApiMediator"};
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public ApplicationModule$$ModuleAdapter() {
    // Not overriding, complete, not a library module.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ApplicationModule newModule() {
    return new ApplicationModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, final ApplicationModule module) {
    // The key string is the fully qualified type name, which is how the linker matches this
    // binding to an unqualified @Inject field of that type.
    bindings.contributeProvidesBinding("com.raltatec.wabmagazine.auth.AuthenticationProvider",
        new SignInServiceProvidesAdapter<AuthenticationProvider>("com.raltatec.wabmagazine.auth.AuthenticationProvider", "provideAuthenticationProvider") {
          @Override
          protected AuthenticationProvider provide(PublisherEntitlementService service) {
            return module.provideAuthenticationProvider(service);
          }
        });
    bindings.contributeProvidesBinding("com.raltatec.wabmagazine.entitlement.EntitlementService",
        new SignInServiceProvidesAdapter<EntitlementService>("com.raltatec.wabmagazine.entitlement.EntitlementService", "provideEntitlementService") {
          @Override
          protected EntitlementService provide(PublisherEntitlementService service) {
            return module.provideEntitlementService(service);
          }
        });
  }

  /**
   * A binding for one of the module's @Provides methods, which take the sign-in service.
   */
  abstract static class SignInServiceProvidesAdapter<T> extends ProvidesBinding<T> implements Provider<T> {
    /**
     * Filled only by attach(), so it stays null until the linker has run; calling get() before
     * that throws a NullPointerException.
     */
    private Binding<PublisherEntitlementService> service;

    SignInServiceProvidesAdapter(String key, String methodName) {
      // NOT_SINGLETON makes each get() call the module method again. Whether callers share one
      // service object depends on how PublisherEntitlementService itself is bound.
      super(key, NOT_SINGLETON, "com.raltatec.wabmagazine.ApplicationModule", methodName);
      setLibrary(false);
    }

    protected abstract T provide(PublisherEntitlementService service);

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the concrete service by its own type key, loading it through this adapter's class
      // loader.
      service = (Binding<PublisherEntitlementService>) linker.requestBinding("com.raltatec.wabmagazine.entitlement.PublisherEntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the service binding as a dependency lets the linker resolve it before this
      // binding is used.
      getBindings.add(service);
    }

    @Override
    public T get() {
      return provide(service.get());
    }
  }
}
