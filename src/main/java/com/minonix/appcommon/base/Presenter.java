package com.minonix.appcommon.base;

/**
 * A presenter is attached to its view while the screen lives and detached when it goes.
 */
public interface Presenter<V> {

    void attachView(V view);

    void detachView();
}
