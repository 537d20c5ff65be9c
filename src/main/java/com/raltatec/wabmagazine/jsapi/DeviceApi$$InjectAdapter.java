/*
 * Dagger binding for the singleton DeviceApi. attach requests bindings for DeviceUtils,
 * NetworkUtils and PurchasingServiceFactory, plus the members binding of JsApiService.
 * getDependencies reports the first three as construction dependencies and the last as a member
 * dependency. get resolves the three values, passes them to the constructor in that order and then
 * runs injectMembers, which hands the new object to the JsApiService members binding, so attach
 * must run before get.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.purchasing.PurchasingServiceFactory;
import com.raltatec.wabmagazine.utils.DeviceUtils;
import com.raltatec.wabmagazine.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code DeviceApi}s.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi>
    implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton on DeviceApi.
    super("com.raltatec.wabmagazine.jsapi.DeviceApi", "members/com.raltatec.wabmagazine.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.raltatec.wabmagazine.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.raltatec.wabmagazine.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.raltatec.wabmagazine.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    // DeviceApi declares no injected fields of its own, so only the superclass's members are
    // injected.
    supertype.injectMembers(object);
  }
}
