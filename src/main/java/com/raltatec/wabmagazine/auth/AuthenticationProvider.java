/*
 * Signs the reader in and out, and offers a signal that fires with the new signed-in state.
 * LibraryActivity listens to that signal to refresh its menu.
 */
package com.raltatec.wabmagazine.auth;

import com.raltatec.wabmagazine.signal.Signal;

/**
 * Signs the reader in and out; the authentication-changed signal carries the new state.
 */
public interface AuthenticationProvider {

    boolean isAuthenticated();

    Signal<Boolean> getAuthenticationChangedSignal();

    /**
     * Returns whether the user name and password were accepted.
     */
    boolean login(String userName, String password);

    void logout();
}
