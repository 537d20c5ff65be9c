/*
 * Makes a new, empty Signal on each call; the factory holds no state.
 */
package com.raltatec.wabmagazine.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the signals of the content views.
 */
@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> Signal<T> createSignal() {
        return new Signal<T>();
    }
}
