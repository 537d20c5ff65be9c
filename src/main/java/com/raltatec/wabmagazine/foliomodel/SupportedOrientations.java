/*
 * The orientations a folio can be shown in; the folio XML names one of them.
 */
package com.raltatec.wabmagazine.foliomodel;

public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
