/*
 * Wraps one volume's root folder so callers can get that folder and ask whether the app may write
 * to it.
 */
package com.raltatec.wabmagazine.utils;

import java.io.File;

/**
 * A volume's folder for the app's files.
 */
public class StorageLocation {

    private final File _root;

    public StorageLocation(File root) {
        _root = root;
    }

    public File getRoot() {
        return _root;
    }

    public boolean canWrite() {
        return _root.canWrite();
    }
}
