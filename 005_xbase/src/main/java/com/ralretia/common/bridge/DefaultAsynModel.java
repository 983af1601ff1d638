package com.ralretia.common.bridge;

import com.alsalio.nktms.bridge.BaseAsynModel;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;

/**
 * The older name of BaseAsynModel: subclasses give getCondition and onExecute, submit runs it;
 * onDestroy drops a submitted task that has not started yet.
 */
public abstract class DefaultAsynModel<C, E> extends BaseAsynModel<C, E> {

    public DefaultAsynModel(IBaseVListener<E> listener) {
        super(listener);
    }

    private String mTag;

    @Override
    public String submit(int requestCode) {
        mTag = super.submit(requestCode);
        return mTag;
    }

    public void onDestroy() {
        UmbraTPoolManager.remove(mTag);
    }
}
