/*
 * An asset whose first page RendererFactory draws into a bitmap.
 */
package com.raltatec.wabmagazine.foliomodel;

import android.net.Uri;

public class PdfAsset extends Asset {

    public PdfAsset(Uri uri) {
        super(uri);
    }
}
