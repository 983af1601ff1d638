/*
 * Paged request for "notice.query" whose page and size default to 0. The annotation names
 * NoticeBean as the class and "items" as its items value.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.NoticeBean;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "notice.query", clazz = NoticeBean.class, items = "items")
public class NoticeRequest implements TMSRequest {

    public int page;

    public int size;

}
