/*
 * Request holding a list of integer ids for the "msgbox.read" service, with Boolean as its
 * declared class.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "msgbox.read", clazz = Boolean.class)
public class MessageReadRequest implements TMSRequest {

    public List<Integer> ids;

}
