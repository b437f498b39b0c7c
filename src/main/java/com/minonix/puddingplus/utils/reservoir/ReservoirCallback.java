package com.minonix.puddingplus.utils.reservoir;

/**
 * The result of an asynchronous Reservoir call, delivered on the main thread.
 */
public interface ReservoirCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
