/*
 * Declares the object graph's module: the classes that may be injected from it, and two @Provides
 * methods. Together these expose one PublisherEntitlementService under both the
 * AuthenticationProvider and the EntitlementService interfaces. The runtime bindings come from
 * ApplicationModule$$ModuleAdapter, so any change to these methods or to the injects list must be
 * repeated there.
 */
package com.raltatec.wabmagazine;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.entitlement.EntitlementService;
import com.raltatec.wabmagazine.entitlement.PublisherEntitlementService;
import com.raltatec.wabmagazine.folioview.FolioActivity;
import com.raltatec.wabmagazine.jsapi.LibraryApiMediator;
import com.raltatec.wabmagazine.jsapi.ReadingApiMediator;

import dagger.Module;
import dagger.Provides;

/**
 * The app's object graph. Its adapter, ApplicationModule$$ModuleAdapter, is written by hand.
 */
@Module(injects = {FolioActivity.class, LibraryActivity.class, LibraryApiMediator.class, ReadingApiMediator.class})
public class ApplicationModule {

    /**
     * The sign-in service is also the entitlement service: one instance serves both.
     */
    @Provides
    AuthenticationProvider provideAuthenticationProvider(PublisherEntitlementService service) {
        return service;
    }

    // The concrete service is returned unchanged, so sign-in state and the token are read from the
    // same kind of object through either interface.
    @Provides
    EntitlementService provideEntitlementService(PublisherEntitlementService service) {
        return service;
    }
}
