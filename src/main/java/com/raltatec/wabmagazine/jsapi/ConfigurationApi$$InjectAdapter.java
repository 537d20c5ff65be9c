/*
 * Dagger binding that constructs ConfigurationApi from DeviceUtils and ExternalIntentHandler and
 * then applies the inherited JsApiService member injections. attach obtains the three bindings.
 * getDependencies lists the two constructor bindings as get dependencies and the JsApiService
 * members binding as a member dependency. get creates the object from the two resolved values in
 * constructor order and then calls injectMembers.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.utils.DeviceUtils;
import com.raltatec.wabmagazine.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ConfigurationApi}s.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi>
    implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, since ConfigurationApi carries no
    // @Singleton annotation; each get call builds a fresh instance.
    super("com.raltatec.wabmagazine.jsapi.ConfigurationApi", "members/com.raltatec.wabmagazine.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.raltatec.wabmagazine.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.raltatec.wabmagazine.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    // Argument order must match the ConfigurationApi constructor: DeviceUtils first, then
    // ExternalIntentHandler.
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }
}
