package com.alsalio.normandie.listener.js.callback;

/**
 * @categroy: 回调监听
 */

public interface CallbackListener {

    /**
     * 回调
     *
     * @param action 回调事件
     * @param param 参数
     */
    void callback(String action, Object param);

}
