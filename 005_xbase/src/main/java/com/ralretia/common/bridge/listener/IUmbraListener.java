package com.ralretia.common.bridge.listener;

import com.alsalio.nktms.bridge.listener.IBaseVListener;

/**
 * The older name of the async callback set: the methods of IBaseVListener plus the key under
 * which the listener is registered with UmbraManager.
 */
public interface IUmbraListener<Result> extends IBaseVListener<Result> {

    String getUmbraKey();
}
