package com.ralretia.activity.fragment;

import android.support.v4.app.Fragment;

import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * The older parts' base fragment: a support Fragment that gets async results as an
 * IUmbraListener. The callbacks do nothing here; subclasses override what they need.
 */
public class UmbraFragment<T> extends Fragment implements IUmbraListener<T> {

    @Override
    public String getUmbraKey() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public void beforeHandlerMessage(int msgTag) {
    }

    @Override
    public void onHandlerResult(int msgTag, T data) {
    }

    @Override
    public void onError(int msgTag, String message, AsynEventException exception) {
    }

    @Override
    public void onLoading(int msgTag) {
    }
}
