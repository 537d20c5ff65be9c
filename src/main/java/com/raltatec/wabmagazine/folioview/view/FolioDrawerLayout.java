/*
 * Opening and closing the drawer only switch its visibility and stacking order; the gravity
 * arguments are ignored.
 */
package com.raltatec.wabmagazine.folioview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader's layout: its content, and a drawer on the left edge shown over it. The drawer
 * methods take the drawer's edge; this layout has only the left one.
 */
public class FolioDrawerLayout extends FrameLayout {

    private View _drawer;

    public FolioDrawerLayout(Context context) {
        super(context);
    }

    public void setDrawer(View drawer) {
        _drawer = drawer;
        _drawer.setBackgroundColor(Color.WHITE);
        // GONE keeps the closed drawer from taking space or touches.
        _drawer.setVisibility(GONE);
        // Converts 280 density-independent pixels to pixels; at density 2.0 the drawer is 560 px
        // wide.
        int width = (int) (280 * getResources().getDisplayMetrics().density);
        addView(drawer, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public boolean isDrawerOpen(int gravity) {
        return _drawer != null && _drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        if (_drawer != null) {
            _drawer.setVisibility(VISIBLE);
            // Later children of a FrameLayout draw on top, so this keeps the drawer above any
            // content added after it.
            _drawer.bringToFront();
        }
    }

    public void closeDrawer(int gravity) {
        if (_drawer != null) {
            _drawer.setVisibility(GONE);
        }
    }
}
