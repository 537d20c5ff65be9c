/*
 * Sets up the action bar for a folio and hides it a fixed time after each showHud or startHudTimer
 * call. Timers are numbered, so only the newest one hides the bar.
 */
package com.raltatec.wabmagazine.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

/**
 * The reader's HUD: the action bar, with the folio's title and the way home. Once shown it hides
 * itself after a while.
 */
public class HudViewController {

    /**
     * Delay in milliseconds before a started timer hides the HUD.
     */
    public static final long HUD_TIMEOUT_MS = 5000;

    private final ActionBar _actionBar;
    private final ThreadUtils _threadUtils;
    private int _timerCount = 0;

    HudViewController(Activity activity, Folio folio, ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _actionBar = activity.getActionBar();
        _actionBar.setTitle(folio.getTitle());
        _actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void hideHud() {
        _actionBar.hide();
    }

    public void showHud() {
        _actionBar.show();
        startHudTimer();
    }

    public boolean hudIsVisible() {
        return _actionBar.isShowing();
    }

    /**
     * Hides the HUD after HUD_TIMEOUT_MS unless the timer is started again before.
     */
    public void startHudTimer() {
        // Example: timers started at 0 s and 3 s get numbers 1 and 2; at 5 s the first sees that 1
        // is not 2 and does nothing, and at 8 s the second hides the HUD.
        final int timer = ++_timerCount;
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timer == _timerCount) {
                    hideHud();
                }
            }
        }, HUD_TIMEOUT_MS, false);
    }
}
