package com.minonix.appcommon.zxing.common;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * class for managing platform specific strategies. For each platform specific functionality,
 * different strategies can be implemented by the subclasses, and the implemented classes' names
 * can be added with their SDK constraints. The system chooses and instantiates the most restrictive
 * implementation class for the current platform. All the strategy implementation classes must be
 * subclasses.
 *
 * @param <T> the base interface for platform specific strategies
 */
public abstract class PlatformSupportManager<T> {

    private static final String TAG = PlatformSupportManager.class.getSimpleName();

    private final SortedMap<Integer,String> implementations;
    private final T defaultInstance;
    private final Class<T> interfaceClass;

    /**
     * @param interfaceClass the base interface for implementations.
     * @param defaultInstance default instance of the base interface.
     */
    public PlatformSupportManager(Class<T> interfaceClass, T defaultInstance) {
        // The type must be an interface and the default must implement it; otherwise construction
        // fails.
        if (!interfaceClass.isInterface()) {
            throw new IllegalArgumentException();
        }
        if (!interfaceClass.isInstance(defaultInstance)) {
            throw new IllegalArgumentException();
        }

        this.interfaceClass = interfaceClass;
        this.defaultInstance = defaultInstance;
        // Reverse order makes build() try the highest SDK level first. With entries for 9 and 11
        // on SDK 10, 11 is skipped and 9 is tried.
        implementations = new TreeMap<>(Collections.<Integer>reverseOrder());
    }

    /**
     * add a subclass which implements the base interface for the implementation strategy.
     *
     * @param sdkInt minimum SDK version for the class,
     *               compared with {@link android.os.Build.VERSION#SDK_INT}.
     * @param className the full class name which implements the base interface for the given
     *               sdkInt SDK.
     */
    protected void addImplementationClass(int sdkInt, String className) {
        // Registering the same sdkInt again replaces the earlier class name.
        implementations.put(sdkInt, className);
    }

    /**
     * @return the most restrictive implementation for the current platform.
     */
    public T build() {
        // Entries above the running SDK are skipped. An entry that cannot be loaded or
        // instantiated falls through to the next lower one. The default is returned only when none
        // succeed.
        for (Integer key : implementations.keySet()) {
            if (Build.VERSION.SDK_INT < key) {
                continue;
            }
            final String className = implementations.get(key);
            try {
                // The class needs a public no-argument constructor.
                return Class.forName(className).asSubclass(interfaceClass).getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (IllegalAccessException e) {
                continue;
            } catch (InstantiationException e) {
                continue;
            } catch (NoSuchMethodException e) {
                continue;
            } catch (InvocationTargetException e) {
                continue;
            }
        }
        return defaultInstance;
    }

}
