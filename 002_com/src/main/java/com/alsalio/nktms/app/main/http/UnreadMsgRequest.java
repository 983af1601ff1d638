/*
 * Field-less request bound by @TMSApi to "msgbox.queryUnreadCount", with MessageCountBean as its
 * declared class.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.http.response.MessageCountBean;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "msgbox.queryUnreadCount", clazz = MessageCountBean.class)
public class UnreadMsgRequest implements TMSRequest {
}
