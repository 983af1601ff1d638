/*
 * Turns a web callback string of the form head:action?key=value&... into a JSCallbackParams.
 */
package com.alsalio.normandie.listener.js.parser;

import android.support.v4.util.ArrayMap;

import com.alsalio.normandie.listener.js.constant.JSCallbackConstant;
import com.alsalio.normandie.listener.js.params.JSCallbackParams;

/**
 * 网页回调URL解析器
 */
public class CallbackUrlParser {

    public static JSCallbackParams parseJSCallback(String callback){
        JSCallbackParams params = new JSCallbackParams();
        // Example: for "kcapp:orderPage?id=3&x" the ':' is at 5 and the '?' is at 15, so the
        // action is "orderPage" and the map is {id=3, x=""}. Without a '?' the action runs to the
        // end and params stays null; without a ':' the action starts at index 0.
        int actionIndex = callback.indexOf(":");
        int paramsIndex = callback.indexOf("?");
        params.head = JSCallbackConstant.HEAD;
        params.action = callback.substring(actionIndex + 1, paramsIndex == -1 ? callback.length() : paramsIndex);
        if(paramsIndex != -1){
            String[] columns = callback.substring(paramsIndex + 1).split("&");
            params.params = new ArrayMap<String, String>();
            for(String column  : columns){
                // Limit 2 keeps later '=' signs in the value, so "a=b=c" gives a -> "b=c". A
                // repeated key keeps its last value.
                String[] prop = column.split("=", 2);
                // 参数没有值时（如 "a=" 或 "a"）按空字符串处理
                params.params.put(prop[0], prop.length > 1 ? prop[1] : "");
            }
        }
        return params;
    }

}
