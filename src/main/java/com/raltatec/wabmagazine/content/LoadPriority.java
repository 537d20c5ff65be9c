/*
 * Only holds the ContentType enum for a tile's three layers; the private constructor prevents
 * instances of the holder.
 */
package com.raltatec.wabmagazine.content;

public final class LoadPriority {

    /**
     * The layer a content stands for in a tile.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT
    }

    private LoadPriority() {
    }
}
