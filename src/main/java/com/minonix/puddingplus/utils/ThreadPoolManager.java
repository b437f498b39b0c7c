/*
 * Process-wide singleton wrapping a cached thread pool, which reuses idle threads or creates new
 * ones. Because addTask discards the Future from submit, an exception thrown by a task is never
 * rethrown to the caller.
 */
package com.minonix.puddingplus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理器
 *
 */
public class ThreadPoolManager {

    private ExecutorService executor = Executors.newCachedThreadPool();
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private ThreadPoolManager() {

    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void addTask(Runnable r) {
        executor.submit(r);
    }

}
