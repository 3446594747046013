/*
 * All tasks share one fixed pool of two threads, and extra tasks wait in its queue until a thread
 * frees.
 */
package com.beltevo.clock.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the UI thread.
 */
public class ThreadPool {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void runOnPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
