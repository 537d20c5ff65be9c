/*
 * Lets the object graph build ReadingApi. get constructs it with the resolved FolioViewModel, then
 * injectMembers hands the instance to the FolioApiService members binding so the superclass's
 * fields are filled.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // The true flag marks a singleton binding, matching the class's @Singleton annotation, so one
    // ReadingApi serves every mediator that asks for it.
    super("com.raltatec.wabmagazine.jsapi.ReadingApi", "members/com.raltatec.wabmagazine.jsapi.ReadingApi", true, ReadingApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.raltatec.wabmagazine.folioview.model.FolioViewModel", ReadingApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.raltatec.wabmagazine.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The view model is needed for construction and the supertype only for field injection, so
    // each goes in its own set.
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadingApi get() {
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }
}
