/*
 * Holds an id fixed at construction and an installed flag that only the content's key may change;
 * the flag is volatile so a change is seen across threads.
 */
package com.raltatec.wabmagazine.model;

import com.raltatec.wabmagazine.utils.ModificationKey;

public class FolioPart extends ContentImpl {

    private final String _id;
    private volatile boolean _installed;

    public FolioPart(ModificationKey key, String id, boolean installed) {
        super(key);
        _id = id;
        _installed = installed;
    }

    public String getId() {
        return _id;
    }

    public boolean isInstalled() {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
    }
}
