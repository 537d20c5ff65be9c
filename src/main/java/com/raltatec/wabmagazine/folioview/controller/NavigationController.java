/*
 * Keeps a stack of earlier scroll positions for the current folio. It moves the folio between
 * positions using the library's modification key and sends a signal on each forward move and each
 * return. setCurrentFolio must be called first; until then goToArticle and goToLastSavedPosition
 * do nothing.
 */
package com.raltatec.wabmagazine.folioview.controller;

import android.app.Activity;
import android.content.Intent;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.ScrollPosition;
import com.raltatec.wabmagazine.signal.Signal;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader through the current folio. Going to an article saves the position left, and
 * going back returns to the last position saved.
 */
@Singleton
public class NavigationController {

    @Inject LibraryModel _libraryModel;

    /**
     * The most recent position is on top, so returns undo forward moves in reverse order.
     */
    private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<ScrollPosition>();
    private final Signal<Void> _newPositionSavedSignal = new Signal<Void>();
    private final Signal<Void> _navigatedBackSignal = new Signal<Void>();
    private Folio _folio;

    @Inject
    NavigationController() {
    }

    /**
     * Another folio starts with no saved positions; the same folio, as a recreated reader sets it,
     * keeps them.
     */
    public void setCurrentFolio(Folio folio) {
        // Compared by identity, so a different Folio object with the same id still clears the
        // stack.
        if (folio != _folio) {
            _savedPositions.clear();
        }
        _folio = folio;
    }

    public void goToArticle(int index) {
        ScrollPosition position = new ScrollPosition(index);
        // Going to the position already shown saves nothing and sends no signal. Example: from
        // index 0, goToArticle(3) and then goToArticle(5) save 0 and then 3; two returns restore 3
        // and then 0.
        if (_folio != null && !position.equals(_folio.getScrollPosition())) {
            _savedPositions.push(_folio.getScrollPosition());
            _folio.setScrollPosition(_libraryModel.getModificationKey(), position);
            _newPositionSavedSignal.dispatch(null);
        }
    }

    public void goToLastSavedPosition() {
        if (_folio != null && !_savedPositions.isEmpty()) {
            // A return does not save the position it leaves, so the stack only shrinks here.
            _folio.setScrollPosition(_libraryModel.getModificationKey(), _savedPositions.pop());
            _navigatedBackSignal.dispatch(null);
        }
    }

    public boolean canGoToPreviousReadingPosition() {
        // Checks only the stack, not whether a folio is set.
        return !_savedPositions.isEmpty();
    }

    public void gotoLibrary() {
        Activity activity = MainApplication.getCurrentActivity();
        if (activity != null) {
            // CLEAR_TOP with SINGLE_TOP brings back an existing library activity in the task and
            // finishes the activities above it, instead of stacking a new one; with no current
            // activity nothing happens.
            activity.startActivity(new Intent(activity, LibraryActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }
}
