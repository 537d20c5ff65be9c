/*
 * Lets callers read the reader's entitlements, token and user name, and listen for token changes;
 * reading entitlements can fail with EntitlementException.
 */
package com.raltatec.wabmagazine.entitlement;

import com.raltatec.wabmagazine.entitlement.exceptions.EntitlementException;
import com.raltatec.wabmagazine.signal.Signal;

import java.util.List;

/**
 * The reader's entitlements and sign-in token. The token-changed signal carries the old token.
 */
public interface EntitlementService {

    List<Entitlement> getEntitlements() throws EntitlementException;

    String getToken();

    String getUserName();

    Signal<String> getTokenChangedSignal();
}
