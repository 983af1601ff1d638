package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

@RequestSpec(path = "msgbox.delete", responseType = Boolean.class)
public class MessageDeleteRequest implements ParamRequest {

    /**
     * Ids of the message box entries to delete in a single call.
     */
    public List<Integer> ids;

}
