/*
 * Holds an article's fixed title and trust flag, a named anchor that is handed out once, and its
 * tiles, which only the holder of the article's key may set.
 */
package com.raltatec.wabmagazine.model;

import com.raltatec.wabmagazine.foliomodel.Tile;
import com.raltatec.wabmagazine.utils.ModificationKey;

import java.util.List;

/**
 * An article of a folio. Its files lie in its own folder, named by its id, under the folio's
 * root. Its tiles are null until the lazy parse has read its XML.
 */
public class Article extends FolioPart {

    private final String _title;
    private final boolean _trustedContent;
    private String _namedAnchor;
    /**
     * Volatile so that tiles set on the parse operation's thread are seen by readers on other
     * threads.
     */
    private volatile List<Tile> _tiles;

    public Article(ModificationKey key, String id, String title, boolean trustedContent, String namedAnchor,
                   boolean installed) {
        super(key, id, installed);
        _title = title;
        _trustedContent = trustedContent;
        _namedAnchor = namedAnchor;
    }

    public String getTitle() {
        return _title;
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }

    public String getLocalStorageId() {
        return getId();
    }

    /**
     * The anchor the article opens at; it is given once.
     */
    public synchronized String getAndResetNamedAnchor() {
        // Synchronized so two callers can't both read the anchor before it is cleared; the later
        // caller gets null.
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public void setTiles(ModificationKey key, List<Tile> tiles) {
        checkKey(key);
        _tiles = tiles;
    }
}
