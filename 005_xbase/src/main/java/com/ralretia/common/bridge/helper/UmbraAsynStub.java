package com.ralretia.common.bridge.helper;

import com.ralretia.common.bridge.listener.IUmbraListener;

import java.lang.ref.WeakReference;

/**
 * Base of the callback bridges (map searches): keeps the listener weakly, so a closed screen
 * is not held and its results are dropped.
 */
public abstract class UmbraAsynStub {
    private final WeakReference<IUmbraListener<Object>> mListener;

    @SuppressWarnings("unchecked")
    public UmbraAsynStub(IUmbraListener listener) {
        mListener = new WeakReference<IUmbraListener<Object>>(listener);
    }

    /** The listener, or null once it is gone. */
    public IUmbraListener<Object> getUmbraListener() {
        return mListener.get();
    }
}
