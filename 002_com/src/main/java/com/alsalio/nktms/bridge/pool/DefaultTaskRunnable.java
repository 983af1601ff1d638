package com.alsalio.nktms.bridge.pool;

import com.alsalio.nktms.bridge.BaseAsynModel;

/**
 * Runs one model's call on a pool thread; the pool tags it so that it can be removed while queued.
 */
public class DefaultTaskRunnable<C, E> implements Runnable {

    private final BaseAsynModel<C, E> model;
    private final int requestCode;
    private String tag;

    public DefaultTaskRunnable(BaseAsynModel<C, E> model, int requestCode) {
        this.model = model;
        this.requestCode = requestCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        model.execute(requestCode, tag);
    }
}
