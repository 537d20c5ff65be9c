/*
 * The base of the asset kinds; its uri is fixed at construction and public to every caller.
 */
package com.raltatec.wabmagazine.foliomodel;

import android.net.Uri;

/**
 * A file of an article, by its uri.
 */
public abstract class Asset {

    public final Uri uri;

    protected Asset(Uri uri) {
        this.uri = uri;
    }
}
