/*
 * Wraps a platform GestureDetector, built on the application context, around the injected
 * listener; touch events fed to onTouchEvent reach the listener's tap callbacks.
 */
package com.raltatec.wabmagazine.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.raltatec.wabmagazine.MainApplication;

import javax.inject.Inject;

/**
 * Detects the reader's gestures and hands them to the folio gesture listener.
 */
public class FolioViewGestureDetector {

    private final GestureDetector _detector;

    @Inject
    FolioViewGestureDetector(FolioViewGestureListener listener) {
        _detector = new GestureDetector(MainApplication.getAppContext(), listener);
    }

    /**
     * Returns whether the detector used the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return _detector.onTouchEvent(event);
    }
}
