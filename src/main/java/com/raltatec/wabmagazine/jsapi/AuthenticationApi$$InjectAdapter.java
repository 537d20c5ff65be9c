/*
 * Dagger binding that creates the singleton AuthenticationApi and applies the member injections of
 * JsApiService to it. attach resolves the AuthenticationProvider binding and the JsApiService
 * members binding. getDependencies reports the first as a construction dependency and the second
 * as a member dependency. get passes the provider into the constructor and then calls
 * injectMembers, so linking through attach must happen before get or injectMembers is used.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AuthenticationApi}s.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi>
    implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // The true flag registers the binding as a singleton, in line with @Singleton on
    // AuthenticationApi.
    super(
        "com.raltatec.wabmagazine.jsapi.AuthenticationApi",
        "members/com.raltatec.wabmagazine.jsapi.AuthenticationApi",
        true,
        AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider =
        (Binding<AuthenticationProvider>) linker.requestBinding(
            "com.raltatec.wabmagazine.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype =
        (Binding<JsApiService>) linker.requestBinding(
            "members/com.raltatec.wabmagazine.jsapi.JsApiService", AuthenticationApi.class, false,
            true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    get.add(authenticationProvider);
    injectMembers.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }
}
