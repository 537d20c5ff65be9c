/*
 * Forwards every Map call to a ConcurrentHashMap. put, remove and removeAll are overridden so that
 * each addition or removal also dispatches its value on the matching signal. Only these three
 * signal; other changes, such as putAll or clear, go straight to the delegate.
 */
package com.raltatec.wabmagazine.signal.collection;

import com.raltatec.wabmagazine.signal.Signal;
import com.google.common.collect.ForwardingMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map that signals the values it gains and loses. A value put under a key it already holds is a
 * replacement and signals nothing.
 */
public class SignalingMap<K, V> extends ForwardingMap<K, V> {

    /**
     * ConcurrentHashMap rejects null keys and values, so an old value of null below always means
     * the key was new.
     */
    private final Map<K, V> _map = new ConcurrentHashMap<K, V>();
    private final Signal<List<V>> _addSignal = new Signal<List<V>>();
    private final Signal<List<V>> _removeSignal = new Signal<List<V>>();

    @Override
    protected Map<K, V> delegate() {
        return _map;
    }

    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        V old = _map.put(key, value);
        if (old == null) {
            // The value is wrapped in a one-element list so that single and bulk changes share one
            // signal type.
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return old;
    }

    @Override
    public V remove(Object key) {
        V old = _map.remove(key);
        if (old != null) {
            _removeSignal.dispatch(Collections.singletonList(old));
        }
        return old;
    }

    /**
     * Removes the keys' values and signals them in one list.
     */
    public void removeAll(Collection<? extends K> keys) {
        // Missing keys are skipped. If none was present, no signal fires; otherwise one list
        // carries all removed values in the keys' order.
        List<V> removed = new ArrayList<V>();
        for (K key : keys) {
            V old = _map.remove(key);
            if (old != null) {
                removed.add(old);
            }
        }
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
    }

    /**
     * A plain copy that does not signal.
     */
    @Override
    public Map<K, V> clone() {
        return new HashMap<K, V>(_map);
    }
}
