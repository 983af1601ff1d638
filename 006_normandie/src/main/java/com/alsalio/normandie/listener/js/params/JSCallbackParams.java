/*
 * Plain holder for one parsed web callback: its head, its action and its query parameters.
 */
package com.alsalio.normandie.listener.js.params;

import android.support.v4.util.ArrayMap;

/**
 * 网页回调参数
 */
public class JSCallbackParams {

    public String head;
    public String action;
    public ArrayMap<String, String> params;

}
