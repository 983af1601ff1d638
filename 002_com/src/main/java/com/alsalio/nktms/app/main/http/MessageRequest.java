/*
 * Paged query request for "msgbox.queryPage" whose status, page and size are plain ints that stay
 * 0 unless set. The annotation names MessageBean as the class and "items" as its items value.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.http.response.MessageBean;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "msgbox.queryPage", clazz = MessageBean.class, items = "items")
public class MessageRequest implements TMSRequest {

    public int status;

    public int page;

    public int size;

}
