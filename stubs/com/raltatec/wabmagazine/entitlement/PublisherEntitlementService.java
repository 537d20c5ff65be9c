// STAND-IN for the publisher's sign-in and entitlement server, which is not in this code (README).
package com.raltatec.wabmagazine.entitlement;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.entitlement.exceptions.EntitlementException;
import com.raltatec.wabmagazine.signal.Signal;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Accepts any non-empty user name and password, makes a random token, and knows the entitlements
 * that a test's own call gives it, per user (null: the device when nobody is signed in); it knows
 * none otherwise. A test may also make it unreachable.
 */
@Singleton
public class PublisherEntitlementService implements EntitlementService, AuthenticationProvider {

    private final Signal<Boolean> _authenticationChangedSignal = new Signal<Boolean>();
    private final Signal<String> _tokenChangedSignal = new Signal<String>();
    private final Map<String, List<Entitlement>> _entitlements = new HashMap<String, List<Entitlement>>();
    private volatile String _userName;
    private volatile String _token;
    private volatile boolean _reachable = true;

    @Inject
    PublisherEntitlementService() {
    }

    @Override
    public boolean isAuthenticated() {
        return _token != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean login(String userName, String password) {
        if (Strings.isNullOrEmpty(userName) || Strings.isNullOrEmpty(password)) {
            return false;
        }
        String oldToken = _token;
        _userName = userName;
        _token = UUID.randomUUID().toString();
        _tokenChangedSignal.dispatch(oldToken);
        _authenticationChangedSignal.dispatch(true);
        return true;
    }

    @Override
    public void logout() {
        String oldToken = _token;
        _userName = null;
        _token = null;
        _tokenChangedSignal.dispatch(oldToken);
        _authenticationChangedSignal.dispatch(false);
    }

    @Override
    public synchronized List<Entitlement> getEntitlements() throws EntitlementException {
        if (!_reachable) {
            throw new EntitlementException("The entitlement server can't be reached");
        }
        List<Entitlement> entitlements = _entitlements.get(_userName);
        return entitlements == null ? new ArrayList<Entitlement>() : new ArrayList<Entitlement>(entitlements);
    }

    @Override
    public String getToken() {
        return _token;
    }

    @Override
    public String getUserName() {
        return _userName;
    }

    @Override
    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    /**
     * For tests: the entitlements the server holds for a user (null: nobody signed in).
     */
    public synchronized void setEntitlements(String userName, List<Entitlement> entitlements) {
        _entitlements.put(userName, entitlements);
    }

    /**
     * For tests: whether the server answers.
     */
    public void setReachable(boolean reachable) {
        _reachable = reachable;
    }
}
