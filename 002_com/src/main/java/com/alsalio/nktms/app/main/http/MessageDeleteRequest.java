/*
 * Request holding a list of integer ids for the "msgbox.delete" service, with Boolean as its
 * declared class.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "msgbox.delete", clazz = Boolean.class)
public class MessageDeleteRequest implements TMSRequest {

    public List<Integer> ids;

}
