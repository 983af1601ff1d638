/*
 * Static shortcuts that attach a TMSRequest to an OKHttpAsynModel and run it: the request
 * overloads end in submit with the request code, while requestAsync returns the value from
 * executeSync or passes its failure on.
 */
package com.alsalio.nktms.http;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.request.base.TMSRequest;

public final class HttpRequestHelper {

    private HttpRequestHelper() {

    }

    public static <T> void request(TMSRequest request, int requestCode, IBaseVListener<T> listener) {
        // The one-argument model constructor targets the default service URL from HttpUrlManager.
        request(request, requestCode, new OKHttpAsynModel<T>(listener));
    }

    public static <T> void request(TMSRequest request, int requestCode, String url, IBaseVListener<T> listener) {
        new OKHttpAsynModel<T>(listener, url)
                .setParameter(request)
                .submit(requestCode);
    }

    public static <T> void request(TMSRequest request, int requestCode, OKHttpAsynModel<T> model) {
        model.setParameter(request)
                .submit(requestCode);
    }

    public static <T> T requestAsync(TMSRequest request, OKHttpAsynModel<T> model) throws Throwable {
        return model.setParameter(request).executeSync();
    }

    public static <T> T requestAsync(TMSRequest request) throws Throwable {
        // No listener is given because the result comes back as the return value.
        OKHttpAsynModel<T> model = new OKHttpAsynModel<T>(null);
        return requestAsync(request, model);
    }
}
