/*
 * Builds SignOut instances and injects their fields for a Dagger 1 object graph. attach resolves
 * one binding per injected field through the Linker, plus the members binding of the Operation
 * superclass. getDependencies reports all of them as member-injection dependencies. get then
 * constructs a SignOut with its no-argument constructor, and injectMembers fills the fields.
 * attach must have run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package com.raltatec.wabmagazine.library.operation;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.configuration.SettingsService;
import com.raltatec.wabmagazine.entitlement.EntitlementService;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<EntitlementService> _entitlementService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;
  private Binding<Operation> supertype;

  public SignOut$$InjectAdapter() {
    // Passes the provide key, the members key, false so that no single shared instance is kept,
    // and SignOut.class as the class that requires the binding.
    super("com.raltatec.wabmagazine.library.operation.SignOut", "members/com.raltatec.wabmagazine.library.operation.SignOut", false, SignOut.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.raltatec.wabmagazine.auth.AuthenticationProvider", SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.raltatec.wabmagazine.entitlement.EntitlementService", SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.raltatec.wabmagazine.library.model.LibraryModel", SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.NetworkUtils", SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.raltatec.wabmagazine.persistence.PersistenceManager", SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.raltatec.wabmagazine.configuration.SettingsService", SignOut.class);
    // Requested by its members key so that Operation's own injected fields are set; the false flag
    // lets Operation have no injected members without the request failing.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.raltatec.wabmagazine.library.operation.Operation", SignOut.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because the constructor
    // takes no injected arguments.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SignOut get() {
    SignOut result = new SignOut();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SignOut object) {
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // SignOut's own fields are set first, then the superclass binding fills the fields Operation
    // declares.
    supertype.injectMembers(object);
  }
}
