/*
 * Callback contract for asynchronous work, where each callback carries an int tag so one listener
 * can tell several concurrent requests apart.
 */
package com.alsalio.nktms.bridge.listener;

import com.alsalio.nktms.bridge.pool.AsynEventException;

public interface IBaseVListener<Result> {

    //提示信息
    void beforeHandlerMessage(int msgTag);

    //异步结果
    void onHandlerResult(int msgTag, Result data);

    //异常表示
    void onError(int msgTag, String message, AsynEventException exception);

    void onLoading(int msgTag);
}
