package com.alsalio.normandie.network.okhttp;

import android.content.Context;

import com.alsalio.nktms.bridge.BaseAsynModel;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.Duo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP call of the older parts (okhttp 2): getCondition gives the body, onExecute sends it
 * with the token header and hands the answer text to onFilter; the listener hears the outcome as
 * with every BaseAsynModel. A subclass may answer without the network in interceptOnExecute.
 */
public abstract class OKHttpAsynModel extends BaseAsynModel<RequestBody, Object> {

    public enum METHOD {
        GET("GET"), POST("POST");

        public final String method;

        METHOD(String method) {
            this.method = method;
        }
    }

    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
    }

    private final String mMethod;
    private final String mUrl;
    private RequestBody mBody;

    public OKHttpAsynModel(IBaseVListener<Object> listener, String url) {
        this(listener, METHOD.POST, url);
    }

    public OKHttpAsynModel(IBaseVListener<Object> listener, METHOD method, String url) {
        super(listener);
        mMethod = method.method;
        mUrl = url;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The body getCondition gives by default. */
    public void setBody(RequestBody body) {
        mBody = body;
    }

    /** The body set with setBody; subclasses build their own. */
    @Override
    public RequestBody getCondition() {
        return mBody;
    }

    protected abstract Context getContext();

    protected abstract String getToken();

    protected String getTokenKey() {
        return "tkey";
    }

    /**
     * m1 false: the call is answered with m2 and not sent. The default sends every call.
     */
    protected Duo<Boolean, Object> interceptOnExecute(int what, RequestBody condition) {
        return new Duo<Boolean, Object>(true, null);
    }

    /** Turns the answer text into the result; the default gives the text itself. */
    protected Object onFilter(int what, String result) throws Throwable {
        return result;
    }

    @Override
    public Object onExecute(int what, RequestBody condition) throws Throwable {
        Duo<Boolean, Object> intercepted = interceptOnExecute(what, condition);
        if (intercepted != null && !intercepted.m1) {
            return intercepted.m2;
        }
        String token = getToken();
        Request request = new Request.Builder()
                .url(mUrl)
                .addHeader(getTokenKey(), token == null ? "" : token)
                .method(mMethod, METHOD.GET.method.equals(mMethod) ? null : condition)
                .build();
        int status;
        try {
            Response response = client.newCall(request).execute();
            status = response.code();
            if (status == HttpURLConnection.HTTP_OK) {
                return onFilter(what, response.body().string());
            }
            response.body().close();
        } catch (IOException e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
        throw new AsynEventException(status, "网络请求失败(" + status + ")");
    }
}
