/*
 * Marks an operation as a folio download, the type Folio.isDownloading tests for; it is always
 * cancelable.
 */
package com.raltatec.wabmagazine.library.operation;

/**
 * The base of the operations that download a folio; downloads themselves are not in this code.
 */
public abstract class BaseFolioDownload extends Operation<Void> {

    protected BaseFolioDownload() {
        super(true);
    }
}
