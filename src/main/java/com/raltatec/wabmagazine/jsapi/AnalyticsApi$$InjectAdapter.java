/*
 * Dagger binding that builds AnalyticsApi instances and fills their inherited members. attach
 * looks up the bindings for TrackerService and for the members of JsApiService. get then
 * constructs an AnalyticsApi from the resolved tracker and runs injectMembers, which hands the
 * object to the JsApiService members binding, so attach has to run before get or injectMembers.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AnalyticsApi}s.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi>
    implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The third argument, true, registers the binding as a singleton, matching the @Singleton
    // annotation on AnalyticsApi.
    super("com.raltatec.wabmagazine.jsapi.AnalyticsApi", "members/com.raltatec.wabmagazine.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.raltatec.wabmagazine.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.raltatec.wabmagazine.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }
}
