/*
 * Turns a client-side code or an HTTP status into a message that can be shown to the user.
 */
package com.alsalio.nktms.http;

import java.net.HttpURLConnection;

/**
 * Messages for the client-side codes of OKHttpAsynModel and the HTTP statuses it passes on.
 */
public final class StatusCode {

    private StatusCode() {
    }

    public static String getServExceptionMessage(int status) {
        // Codes 100 to 102 are set by the client, not by the server; for example, BaseAsynModel
        // uses 100 when it wraps an unexpected throwable. The constants below are the HTTP
        // statuses 401, 404 and 500.
        switch (status) {
            case 100:
                return "数据解析错误";
            case 101:
                return "网络不可用，请检查网络连接";
            case 102:
                return "请求无权访问";
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return "登录已失效，请重新登录";
            case HttpURLConnection.HTTP_NOT_FOUND:
                return "请求的服务不存在";
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return "服务器连接失败，请稍后重试";
            // Any other status shows its number, for example 503 gives 服务器异常(503).
            default:
                return "服务器异常(" + status + ")";
        }
    }
}
