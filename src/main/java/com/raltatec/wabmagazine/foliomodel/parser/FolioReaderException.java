/*
 * Checked failure of folio parsing; the cause is null when the reader finds missing data itself.
 */
package com.raltatec.wabmagazine.foliomodel.parser;

public class FolioReaderException extends Exception {

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
