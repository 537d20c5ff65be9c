/*
 * Lets containers read the readiness of any content view through one lifecycle delegate, whatever
 * the view's class.
 */
package com.raltatec.wabmagazine.content;

import com.raltatec.wabmagazine.content.delegates.IContentLifecycle;

/**
 * A content view of a folio.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
