/*
 * An immutable value compared by focus index, so any position with index -1 equals BEGINNING.
 */
package com.raltatec.wabmagazine.model;

/**
 * Where a folio is read: the index of the article in focus.
 */
public final class ScrollPosition {

    /**
     * The position of a folio not yet read.
     */
    public static final ScrollPosition BEGINNING = new ScrollPosition(-1);

    private final int _focusIndex;

    public ScrollPosition(int focusIndex) {
        _focusIndex = focusIndex;
    }

    public int getFocusIndex() {
        return _focusIndex;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScrollPosition && ((ScrollPosition) other)._focusIndex == _focusIndex;
    }

    @Override
    public int hashCode() {
        // The index itself is the hash, which keeps hashCode consistent with equals.
        return _focusIndex;
    }
}
