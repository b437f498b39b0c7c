/*
 * Turns objects into JSON with the Gson given to init and stores them in a DiskLruCache under the
 * MD5 of their key; get reads the JSON back and parses it as the given type. init must run first,
 * or every call fails through getCache with an IOException. The async variants run put and get on
 * one background thread in submission order and post each result to the main thread through
 * deliver.
 */
package com.minonix.puddingplus.utils.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A key-value store of objects kept as JSON in a size-bounded disk cache.
 */
public class Reservoir {
    private static DiskLruCache cache;
    private static Gson gson;
    /**
     * One thread runs the async calls one at a time, so a putAsync followed by getAsync for the
     * same key sees the stored value.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void init(Context context, long maxSize, Gson gson) throws IOException {
        Reservoir.gson = gson;
        // Each entry holds exactly one value, at index 0, which put and get write and read.
        // Calling init again replaces both the cache and the Gson.
        cache = DiskLruCache.open(new File(context.getCacheDir(), "reservoir"), 1, 1, maxSize);
    }

    public static void put(String key, Object object) throws IOException {
        DiskLruCache.Editor editor = getCache().edit(hash(key));
        boolean written = false;
        // If serialising or writing throws, the edit is aborted and the exception propagates, so
        // commit is reached only after a successful set.
        try {
            editor.set(0, gson.toJson(object));
            written = true;
        } finally {
            if (!written) {
                editor.abort();
            }
        }
        editor.commit();
    }

    public static <T> T get(String key, Type type) throws IOException {
        DiskLruCache.Snapshot snapshot = getCache().get(hash(key));
        // A missing key is reported as an IOException rather than as null, and getAsync passes it
        // to onFailure.
        if (snapshot == null) {
            throw new IOException("no object cached under " + key);
        }
        try {
            return gson.fromJson(snapshot.getString(0), type);
        } finally {
            // Closing the snapshot releases the entry's stream even when parsing throws.
            snapshot.close();
        }
    }

    public static void putAsync(final String key, final Object object, final ReservoirCallback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    put(key, object);
                    deliver(callback, null, null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    public static <T> void getAsync(final String key, final Type type, final ReservoirCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T object = get(key, type);
                    deliver(callback, object, null);
                } catch (Exception e) {
                    // Exceptions of any kind, Gson parse errors included, go to onFailure.
                    deliver(callback, null, e);
                }
            }
        });
    }

    public static long bytesUsed() throws IOException {
        // Bytes now stored in the cache directory, bounded by the maxSize given to init.
        return getCache().size();
    }

    private static <T> void deliver(final ReservoirCallback<T> callback, final T object, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper whichever thread produced the result; a null exception
                // means success.
                if (e == null) {
                    callback.onSuccess(object);
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }

    private static DiskLruCache getCache() throws IOException {
        if (cache == null) {
            throw new IOException("Reservoir.init was not called");
        }
        return cache;
    }

    /**
     * Disk cache keys allow only [a-z0-9_-]; any key maps to one through its MD5.
     */
    private static String hash(String key) {
        return com.minonix.appcommon.util.MD5Util.md5(key);
    }
}
