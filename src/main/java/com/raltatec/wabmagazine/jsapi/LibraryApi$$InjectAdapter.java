/*
 * Lets the object graph build LibraryApi. get constructs it with the resolved LibraryModel, then
 * injectMembers hands the instance to the FolioApiService members binding so the superclass's
 * fields are filled.
 */
package com.raltatec.wabmagazine.jsapi;

import com.raltatec.wabmagazine.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton, so every mediator that
    // asks receives the same LibraryApi.
    super("com.raltatec.wabmagazine.jsapi.LibraryApi", "members/com.raltatec.wabmagazine.jsapi.LibraryApi", true, LibraryApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.raltatec.wabmagazine.library.model.LibraryModel", LibraryApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.raltatec.wabmagazine.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The model is needed to construct the object, so it goes in the get set; the supertype is
    // needed only for field injection.
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }
}
