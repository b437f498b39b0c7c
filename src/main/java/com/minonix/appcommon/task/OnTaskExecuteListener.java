package com.minonix.appcommon.task;

/**
 * Callbacks of a CommonTask, run on the main thread; override the ones needed.
 */
public abstract class OnTaskExecuteListener {

    public void onPreExecute() {
    }

    public void onSucceed(Object result) {
    }

    public void onFailed(Throwable throwable) {
    }
}
