/*
 * Runs one HTTP call to the service and turns the JSON reply into the caller's result type.
 * getCondition builds the body from the request's TMSApi annotation and records how to decode the
 * reply. onExecute sends the body with token and client headers, onFilter checks the reply's
 * status field, and decode hands the data to ResponseFactory. Failures raised here come out as
 * AsynEventException carrying a status code.
 */
package com.alsalio.nktms.http;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.bridge.BaseAsynModel;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.factory.RequestFactory;
import com.alsalio.nktms.http.factory.ResponseFactory;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.utils.NetWorkUtil;
import com.alsalio.normandie.NormandieHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKHttpAsynModel<E> extends BaseAsynModel<RequestBody, E> {
    public static final String KEY_DEFAULT_LIST = "service.list";

    private static final OkHttpClient client;

    static {
        // One client is shared by every instance: 10 s to connect, 60 s to read or write, retry on
        // connection failure, and NO_PROXY so any system proxy setting is bypassed.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        builder.proxy(Proxy.NO_PROXY);

        client = builder.build();
    }

    private String mMethod;
    private String mUrl;
    private TMSRequest mRequest;

    /**
     * Set by getCondition from the TMSApi annotation and read by decode; both stay null on an
     * instance where getCondition has not run.
     */
    private String mItems;
    private Class mClazz;

    public OKHttpAsynModel(IBaseVListener<E> listener) {
        this(listener, HttpUrlManager.getNtmsUrl());
    }

    public OKHttpAsynModel(IBaseVListener<E> listener, String url) {
        this(listener, METHOD.POST, url);
    }

    public OKHttpAsynModel(IBaseVListener<E> listener, String method, String url) {
        super(listener);
        this.mMethod = method;
        this.mUrl = url;
    }

    public OKHttpAsynModel<E> setParameter(TMSRequest parameter) {
        mRequest = parameter;
        return this;
    }

    @Override
    public final E onExecute(int requestCode, RequestBody requestBody) throws Throwable {
        // When an Application is available and reports no network, the call fails with code 101
        // before any request is built; without an Application the check is skipped.
        Application application = NormandieHelper.getInstance().getApplication();
        if (application != null && !NetWorkUtil.isNetworkConnected(application)) {
            throw new AsynEventException(101, StatusCode.getServExceptionMessage(101));
        }
        String tsKey = MainConfig.getInstance().getUserToken();
        // The token header falls back to an empty value because OkHttp's addHeader rejects null; a
        // GET gets a null body because OkHttp refuses a body on GET.
        Request request = new Request.Builder()
                .addHeader(getTokenKey(), tsKey == null ? "" : tsKey)
                .addHeader("terminal_type", "2")
                .addHeader("version_name", "2.1.8")
                .tag(String.valueOf(requestCode))
                .url(mUrl).method(mMethod, mMethod.equals(METHOD.GET) ? null : requestBody)
                .build();
        int status;
        Response response = null;
        // Only HTTP 200 returns, through onFilter; any other code stays in status, the finally
        // closes the response, and the throw after it reports that code, so a 404 becomes
        // AsynEventException(404, ...).
        try {
            response = client.newCall(request).execute();
            if (response != null) {
                status = response.code();
                if (status == HttpURLConnection.HTTP_OK) {
                    ResponseBody entry = response.body();
                    if (entry != null) {
                        return onFilter(requestCode, entry.source().readString(Charset.defaultCharset()));
                    } else {
                        throw new AsynEventException(0, "服务端返回结果错误");
                    }
                }
            } else {
                throw new IllegalStateException();
            }
        } catch (Exception props) {
            // Errors already mapped, including those thrown by onFilter, pass through unchanged so
            // their codes are kept.
            if (props instanceof AsynEventException) {
                throw props;
            }
            // map local failures to client-side status codes
            if (props instanceof IOException) {
                status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            } else if (props instanceof IllegalAccessException) {
                status = 102;
            } else {
                status = 100;
            }
            props.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        throw new AsynEventException(status, StatusCode.getServExceptionMessage(status));
    }

    @Override
    public final void onError(int requestCode, String tag, AsynEventException error) {
        super.onError(requestCode, tag, error);
        // A 401, whether from the HTTP status or from the status field in the JSON body, sends the
        // KICK_OFF broadcast after the base handling.
        if (error.getExcpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Context context = NormandieHelper.getInstance().getApplication();
            if (context != null) {
                context.sendBroadcast(new Intent("com.alsalio.ntms.KICK_OFF"));
            }
        }
    }

    /**
     * Expects a JSON object with an integer status field: 200 decodes the payload and passes it
     * through onAfterExecute, any other status throws with the body's message, so
     * {"status":500,"message":"x"} becomes AsynEventException(500, "x").
     */
    private E onFilter(int requestCode, String body) throws Throwable {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(body);
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject jsonBody = jsonElement.getAsJsonObject();
            int status = jsonBody.getAsJsonPrimitive("status").getAsInt();
            if (status == HttpURLConnection.HTTP_OK) {
                return (E) onAfterExecute(requestCode, decode(jsonBody));
            }
            String message = jsonBody.getAsJsonPrimitive("message").getAsString();
            throw new AsynEventException(status, message);
        } else {
            throw new AsynEventException("the body must be a JsonObject");
        }
    }

    /**
     * A non-empty items value from the annotation selects list decoding; otherwise data is decoded
     * as one value of mClazz.
     */
    private Object decode(JsonObject jsonBody) {
        if (!TextUtils.isEmpty(mItems)) {
            return ResponseFactory.decode(jsonBody, mClazz, mItems);
        }
        return ResponseFactory.decode(jsonBody, mClazz);
    }

    /**
     * 钩子
     */
    protected Object onAfterExecute(int requestCode, Object response) throws Throwable {
        return response;
    }

    @Override
    public RequestBody getCondition() {
        // GET carries no body, so no annotation is read and mItems and mClazz stay unset.
        if (METHOD.GET.equals(mMethod)) return null;
        if (mRequest != null) {
            // The annotation supplies the service name for the body and the items and clazz values
            // that decode uses later; a request class without it is rejected.
            TMSApi annotation = mRequest.getClass().getAnnotation(TMSApi.class);
            if (annotation != null) {
                String service = annotation.service();
                mItems = annotation.items();
                mClazz = annotation.clazz();
                return RequestFactory.getRequestBody(mRequest, service);
            }
            throw new NullPointerException("request must has TMSApi annotation");
        }
        // Without a request a one-byte body is still sent, since OkHttp requires a body for POST.
        return RequestBody.create(MediaType.parse(""), new byte[1]);
    }

    private String getTokenKey() {
        return "tkey";
    }

    static class METHOD {
        static final String GET = "GET";
        static final String POST = "POST";
    }
}
