package com.alsalio.nktms.bridge;

import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners waiting for calls, with the pool tags of their calls. A removed listener (a screen
 * that is gone) gets no more results, and its queued calls are dropped.
 */
public final class HttpListenerStack {

    private static final Map<Object, List<String>> LISTENERS = new IdentityHashMap<>();

    private HttpListenerStack() {
    }

    public static synchronized void push(Object listener, String tag) {
        if (listener == null) return;
        List<String> tags = LISTENERS.get(listener);
        if (tags == null) {
            tags = new ArrayList<>();
            LISTENERS.put(listener, tags);
        }
        tags.add(tag);
    }

    public static synchronized boolean contains(Object listener) {
        return LISTENERS.containsKey(listener);
    }

    public static synchronized void finish(Object listener, String tag) {
        List<String> tags = LISTENERS.get(listener);
        if (tags != null) {
            tags.remove(tag);
            if (tags.isEmpty()) LISTENERS.remove(listener);
        }
    }

    public static synchronized void remove(Object listener) {
        List<String> tags = LISTENERS.remove(listener);
        if (tags != null) {
            for (String tag : tags) {
                UmbraTPoolManager.remove(tag);
            }
        }
    }
}
