/*
 * An empty singleton: its injected constructor does nothing, and it has no members.
 */
package com.raltatec.wabmagazine.pdf;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the folio reader and the content factory; PDF tiles render through RendererFactory.
 */
@Singleton
public class PdfManager {

    @Inject
    public PdfManager() {
    }
}
