/*
 * Request for "userconfig.findByKeys" that asks for the single key MODEL_KEY under the current
 * company. The constructor reads the company id from UserConfig when the object is built, so a
 * later change in UserConfig does not reach an existing instance.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.Collections;
import java.util.List;

@TMSApi(service = "userconfig.findByKeys", clazz = String.class)
public class PrintModelRequest implements TMSRequest {

    public static final String MODEL_KEY = "androidPrintModel";

    public int cid;

    public List<String> keys;

    public PrintModelRequest() {
        cid = UserConfig.getInstance().getCompanyId();
        // Collections.singletonList is immutable, so adding to keys throws
        // UnsupportedOperationException; assign a new list to keys instead.
        keys = Collections.singletonList(MODEL_KEY);
    }
}
