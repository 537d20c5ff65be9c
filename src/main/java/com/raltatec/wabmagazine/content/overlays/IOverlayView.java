/*
 * Extends IContent with a data object whose only field is an id.
 */
package com.raltatec.wabmagazine.content.overlays;

import com.raltatec.wabmagazine.content.IContent;

/**
 * A content laid over a tile; overlays themselves are not in this code.
 */
public interface IOverlayView extends IContent {

    Data getData();

    class Data {
        public String id;
    }
}
