package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

@RequestSpec(path = "msgbox.read", responseType = Boolean.class)
public class MessageReadRequest implements ParamRequest {

    /**
     * Ids of the message box entries to mark as read in a single call.
     */
    public List<Integer> ids;

}
