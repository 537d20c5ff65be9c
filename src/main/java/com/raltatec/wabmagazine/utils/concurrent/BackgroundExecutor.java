/*
 * Runs submitted tasks on one app-wide pool of four threads, all named "background"; tasks beyond
 * four wait in the pool's unbounded queue in the order they were submitted.
 */
package com.raltatec.wabmagazine.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on a pool of background threads.
 */
@Singleton
public class BackgroundExecutor implements Executor {

    private final ExecutorService _pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "background");
            // Daemon threads do not keep the JVM from exiting, so queued tasks may never run at
            // exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        _pool.execute(command);
    }
}
