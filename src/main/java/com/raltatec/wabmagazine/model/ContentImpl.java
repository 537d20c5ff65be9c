/*
 * Fixes a modification key at construction. checkKey compares by identity, so only the very key
 * object the content was made with passes; an equal-looking key would not.
 */
package com.raltatec.wabmagazine.model;

import com.raltatec.wabmagazine.utils.ModificationKey;

public abstract class ContentImpl {

    private final ModificationKey modificationKey;

    protected ContentImpl(ModificationKey key) {
        modificationKey = key;
    }

    /**
     * Refuses any key but the one this content was made with.
     */
    protected void checkKey(ModificationKey key) {
        if (key != modificationKey) {
            throw new IllegalArgumentException("Wrong modification key");
        }
    }
}
