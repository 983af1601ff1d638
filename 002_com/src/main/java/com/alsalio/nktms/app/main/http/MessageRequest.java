package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.MessageBean;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * The page of messages is read from the "items" key of the response as MessageBean entries.
 */
@RequestSpec(path = "msgbox.queryPage", responseType = MessageBean.class, listKey = "items")
public class MessageRequest implements ParamRequest {

    public int status;

    public int page;

    public int size;

}
