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
  public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    bindings.contributeProvidesBinding("com.raltatec.wabmagazine.auth.AuthenticationProvider",
        new ProvideAuthenticationProviderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.raltatec.wabmagazine.entitlement.EntitlementService",
        new ProvideEntitlementServiceProvidesAdapter(module));
  }

  /**
   * A {@code Binding<AuthenticationProvider>} implementation which satisfies Dagger's
   * infrastructure requirements including: owning the dependency links of
   * {@code AuthenticationProvider} and its dependencies.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    private Binding<PublisherEntitlementService> service;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("com.raltatec.wabmagazine.auth.AuthenticationProvider", NOT_SINGLETON, "com.raltatec.wabmagazine.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      service = (Binding<PublisherEntitlementService>) linker.requestBinding("com.raltatec.wabmagazine.entitlement.PublisherEntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(service);
    }

    @Override
    public AuthenticationProvider get() {
      return module.provideAuthenticationProvider(service.get());
    }
  }

  /**
   * A {@code Binding<EntitlementService>} implementation which satisfies Dagger's
   * infrastructure requirements including: owning the dependency links of
   * {@code EntitlementService} and its dependencies.
   */
  public static final class ProvideEntitlementServiceProvidesAdapter extends ProvidesBinding<EntitlementService>
      implements Provider<EntitlementService> {
    private final ApplicationModule module;
    private Binding<PublisherEntitlementService> service;

    public ProvideEntitlementServiceProvidesAdapter(ApplicationModule module) {
      super("com.raltatec.wabmagazine.entitlement.EntitlementService", NOT_SINGLETON, "com.raltatec.wabmagazine.ApplicationModule", "provideEntitlementService");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      service = (Binding<PublisherEntitlementService>) linker.requestBinding("com.raltatec.wabmagazine.entitlement.PublisherEntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(service);
    }

    @Override
    public EntitlementService get() {
      return module.provideEntitlementService(service.get());
    }
  }
}
