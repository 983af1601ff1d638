package com.alsalio.normandie.network.okhttp.tms;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.ralretia.common.util.JSONPack;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A TMS call: the answer is the envelope {status, message, data}. Status 200 is decoded by
 * encode into one result per requested service and passed through onAfterExecute; the listener
 * gets the single result, or the array when there are several. Any other status fails with the
 * server's code and message.
 */
public abstract class AbstTMSAsynModel extends OKHttpAsynModel {

    /** Per service: its key and the class its data is decoded into. */
    protected List<Duo<String, Class>> mClazzMapping = new ArrayList<>();
    /** Per service: the name of the list inside data, or empty. */
    protected String[] mItems;
    private TMSRequest mRequest;

    public AbstTMSAsynModel(IBaseVListener<Object> listener, String url) {
        super(listener, url);
    }

    public AbstTMSAsynModel(IBaseVListener<Object> listener, METHOD method, String url) {
        super(listener, method, url);
    }

    /** The request sent; subclasses may take several. */
    public AbstTMSAsynModel setParameter(TMSRequest... requests) {
        mRequest = requests.length > 0 ? requests[0] : null;
        return this;
    }

    /**
     * A form of the service ("api.method" of the request's TMSApi) and the request as JSON
     * params; GET or no request sends the body set with setBody.
     */
    @Override
    public RequestBody getCondition() {
        if (mRequest == null || METHOD.GET.method.equals(getMethod())) {
            return super.getCondition();
        }
        TMSApi api = mRequest.getClass().getAnnotation(TMSApi.class);
        if (api == null) throw new NullPointerException("request must has TMSApi annotation");
        // The service key is the annotation's service name, or else api.method.
        String key = api.service().length() > 0 ? api.service() : api.api() + "." + api.method();
        mClazzMapping.add(new Duo<String, Class>(key, api.clazz()));
        return new FormEncodingBuilder().add("service", key).add("params", JSONPack.pack(mRequest)).build();
    }

    /** The results of the envelope; the default gives its data as it stands. */
    protected Object[] encode(JSONObject val) throws JSONException {
        return new Object[]{val.opt("data")};
    }

    /** Hook on the decoded results; the default gives them unchanged. */
    protected Object[] onAfterExecute(int what, Object... args) throws Throwable {
        return args;
    }

    @Override
    protected Object onFilter(int what, String result) throws Throwable {
        JSONObject json = new JSONObject(result);
        int status = json.optInt("status", -1);
        if (status != HttpURLConnection.HTTP_OK) {
            throw new AsynEventException(status, json.optString("message"));
        }
        Object[] args = onAfterExecute(what, encode(json));
        return args != null && args.length == 1 ? args[0] : args;
    }
}
