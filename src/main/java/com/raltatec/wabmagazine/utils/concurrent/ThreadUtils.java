/*
 * Runs work on the main thread through one Handler bound to the main looper. The work runs inline
 * when the caller is already on the main thread and inline running is allowed.
 */
package com.raltatec.wabmagazine.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the UI thread, else posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        postOnUiThread(runnable, 0, true);
    }

    /**
     * @param runNowOnUiThread whether to run at once when already on the UI thread; false always posts
     */
    public void postOnUiThread(Runnable runnable, long delayMs, boolean runNowOnUiThread) {
        // When both conditions hold, delayMs is ignored and the runnable finishes before this call
        // returns; otherwise the runnable is queued, even with a delay of 0.
        if (runNowOnUiThread && isMainThread()) {
            runnable.run();
        } else {
            _handler.postDelayed(runnable, delayMs);
        }
    }
}
