package com.minonix.core.longliveconn.misc;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Packet sequence numbers: rising and unique within the process, starting from the clock so that
 * a restarted app does not repeat recent ones.
 */
public class SnGen {
    private static final AtomicLong last = new AtomicLong(System.currentTimeMillis() * 1000);

    public static long getSn() {
        return last.incrementAndGet();
    }
}
