package com.ralretia.common.bridge.helper;

import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps listeners that are not screens (helpers, holders) registered under a key until
 * unRegister, so they live while their async work runs.
 */
public final class UmbraManager {
    private static final Map<String, IUmbraListener<?>> LISTENERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1);

    private UmbraManager() {
    }

    /** Registers the listener and returns its new key. */
    public static String register(IUmbraListener<?> listener) {
        String key = listener.getClass().getName() + "#" + SEQ.getAndIncrement();
        LISTENERS.put(key, listener);
        return key;
    }

    public static IUmbraListener<?> get(String key) {
        return key == null ? null : LISTENERS.get(key);
    }

    public static void unRegister(String key) {
        if (key != null) {
            LISTENERS.remove(key);
        }
    }
}
