/*
 * Filters single and double taps: a tap is passed on only when a listener is set and no visible
 * clickable view below the root covers the tap's screen point. setRoot and
 * setUnhandledOnDoubleTapListener configure the single shared instance. With no root, every tap is
 * passed on.
 */
package com.raltatec.wabmagazine.folioview.gesture;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands the taps that no clickable view under the root takes to the unhandled-tap listener.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledListener;

    @Inject
    FolioViewGestureListener() {
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledListener = listener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Returns false when the tap is taken or no listener is set; otherwise it returns whatever
        // the listener returns.
        return isUnhandled(event) && _unhandledListener.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return isUnhandled(event) && _unhandledListener.onDoubleTap(event);
    }

    private boolean isUnhandled(MotionEvent event) {
        return _unhandledListener != null
                && (_root == null || !isTaken(_root, (int) event.getRawX(), (int) event.getRawY()));
    }

    private boolean isTaken(View view, int x, int y) {
        Rect rect = new Rect();
        // A hidden view never takes a tap, and neither does any view in its subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return false;
        }
        // The root itself doesn't count even when it is clickable, so taps on bare page area still
        // reach the listener.
        if (view != _root && view.isClickable()) {
            return true;
        }
        // Searches depth-first, and the first clickable descendant under the point ends the
        // search.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isTaken(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
