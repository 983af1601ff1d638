/*
 * Field-less request for msgbox.queryUnreadCount, with the reply typed as MessageCountBean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.MessageCountBean;

@TMSApi(service = "msgbox.queryUnreadCount", clazz = MessageCountBean.class)
public class UnreadMsgRequest implements TMSRequest {
}
