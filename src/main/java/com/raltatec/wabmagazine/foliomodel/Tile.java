/*
 * Pairs an article's content asset with its thumbnail; FolioXmlReader leaves either one null when
 * the file is missing or its ending is unknown.
 */
package com.raltatec.wabmagazine.foliomodel;

/**
 * One piece of an article's content, with the thumbnail shown while it loads.
 */
public class Tile {

    public final Asset content;
    public final Asset browseThumbnail;

    public Tile(Asset content, Asset browseThumbnail) {
        this.content = content;
        this.browseThumbnail = browseThumbnail;
    }
}
