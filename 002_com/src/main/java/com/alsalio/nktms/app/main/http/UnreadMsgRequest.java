package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.MessageCountBean;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * This request carries no parameters, and the reply is parsed as MessageCountBean.
 */
@RequestSpec(path = "msgbox.queryUnreadCount", responseType = MessageCountBean.class)
public class UnreadMsgRequest implements ParamRequest {
}
