/*
 * Builds form-encoded TMS service calls from annotated request objects and maps the JSON replies
 * back to typed results. setParameter stores the requests. getCondition then reads the first
 * request's TMSApi annotation to form the "service" and "params" fields, and records the service
 * key with its result class in mClazzMapping and the item name in mItems. encode later walks
 * mClazzMapping in order and uses mItems at the same index to choose how to unpack each part of
 * the reply. So getCondition must run before encode for this state to be filled.
 */
package com.alsalio.nktms.lib.xbase.network;

import com.alsalio.normandie.network.KTMSAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.tms.AbstTMSAsynModel;
import com.alsalio.nktms.http.request.base.JTypeRequest;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.FieldUtil;
import com.ralretia.common.util.JSONPack;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NKTMSAsynModeImpl extends KTMSAsynModelmpl {

    protected TMSRequest[] mRequests;

    public NKTMSAsynModeImpl(IUmbraListener<Object> handler, String url) {
        super(handler, url);
    }

    public NKTMSAsynModeImpl(IUmbraListener<Object> handler, OKHttpAsynModel.METHOD method, String url) {
        super(handler, method, url);
    }

    /**
     * Only the first request is read when the body is built; any further requests are kept but
     * ignored.
     */
    public AbstTMSAsynModel setParameter(TMSRequest... requests) {
        mRequests = requests;
        return this;
    }

    @Override
    public RequestBody getCondition() {
        RequestBody body = null;
        // A GET request sends no body, so the requests and the mapping state are left untouched.
        if (OKHttpAsynModel.METHOD.GET.method.equals(getMethod()))
            return body;
        if (mRequests != null && mRequests.length > 0) {
            // A one-slot array is made, so mItems holds the item name of this single call only.
            mItems = new String[1];
            final FormEncodingBuilder builder = new FormEncodingBuilder();
            TMSRequest request = mRequests[0];
            TMSApi api = request.getClass().getAnnotation(TMSApi.class);
            // The service key is the annotation's service name, or else its api.method. A request
            // class without the annotation fails here.
            if (api == null) throw new NullPointerException("request must has TMSApi annotation");
            // For example, an annotation with empty service, api "order" and method "list" gives
            // the key "order.list".
            String key = api.service().length() > 0 ? api.service() : api.api() + "." + api.method();
            mItems[0] = api.items();
            Class<?> clazz = api.clazz();
            // The key and result class are added to the mapping, and encode later produces one
            // result slot per entry.
            mClazzMapping.add(new Duo<String, Class>(key, clazz));
            builder.add("service", key);
            // A JTypeRequest supplies its own params string; any other request is serialized whole
            // by JSONPack.
            if (mRequests[0] instanceof JTypeRequest) {
                builder.add("params", ((JTypeRequest) mRequests[0]).getTypeValue());
            } else {
                builder.add("params", JSONPack.pack(request));
            }
            body = builder.build();
            setBody(builder.build());
        } else {
            body = RequestBody.create(MediaType.parse(""), new byte[1]);
        }
        return body;
    }

    /**
     * Returns one result per mapping entry, in insertion order. Each is read from the reply's
     * "data" member, and a null class yields null for item-based entries.
     */
    protected Object[] encode(JSONObject val) throws JSONException {
        final Iterator<Duo<String, Class>> keys = mClazzMapping.iterator();
        Object[] results = new Object[mClazzMapping.size()];
        int i = 0;

        String data = "data";
        while (keys.hasNext()) {
            Duo<String, Class> duo = keys.next();
            Class clz = duo.m2;
            // A non-empty item name picks a list layout: "api.list" unpacks the array at "data"
            // itself, while a name such as "orders" unpacks the array at data.orders.
            if (!ValidateUtil.validateEmpty(mItems[i])) {
                if ("api.list".equals(mItems[i])){
                    results[i] = clz != null ? JSONPack.unpack(val.optJSONArray(data), clz) : null;
                }else{   // 去掉{data}
                    JSONArray items = val.optJSONObject(data).optJSONArray(mItems[i]);
                    results[i] = clz != null ? JSONPack.unpack(items, clz) : null;
                }
            }else {
                // With no item name, an object at "data" is unpacked into a bean class. For a null
                // or base-type class, the raw "data" value is returned as is, and a missing "data"
                // throws JSONException.
                if (clz != null && !FieldUtil.isJavaBaseType(clz)) {
                    results[i] = JSONPack.unpack(val.getJSONObject(data), clz);
                } else {
                    results[i] = val.get(data);
                }
            }
            i++;
        }
        return results;
    }


    /**
     * @notes "tkey" 和"data" 这两个值不能修改，因为从服务器获取的JSON数据里的key必须是这两个
     */
    protected String getTokenKey() {return "tkey";}
}
