package com.alsalio.normandie.bridge.callback;

import com.alsalio.nktms.bridge.listener.IBaseVListener;

/**
 * The older name of the async callback set; the methods are those of IBaseVListener.
 */
public interface AsyncCallback<Result> extends IBaseVListener<Result> {
}
