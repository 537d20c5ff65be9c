/*
 * Takes each operation from a provider and fills in its arguments. Only then does it call
 * postConstruct, so FolioParse has its injected model and its folio before it takes its owner's
 * key.
 */
package com.raltatec.wabmagazine.library.operation;

import com.raltatec.wabmagazine.model.Folio;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Makes operations with their members injected, then calls their postConstruct.
 */
@Singleton
public class OperationFactory {

    @Inject Provider<FolioParse> _folioParseProvider;
    @Inject Provider<SignOut> _signOutProvider;

    @Inject
    OperationFactory() {
    }

    public FolioParse createFolioParse(Folio folio, int focusIndex) {
        // FolioParse has no scope, so the provider gives a new instance on every call.
        FolioParse folioParse = _folioParseProvider.get();
        folioParse.setFolio(folio, focusIndex);
        folioParse.postConstruct();
        return folioParse;
    }

    public SignOut createSignOut() {
        SignOut signOut = _signOutProvider.get();
        signOut.postConstruct();
        return signOut;
    }
}
