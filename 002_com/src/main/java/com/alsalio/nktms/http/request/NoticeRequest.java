/*
 * Only paging for notice.query, with items "items" and NoticeBean; both ints stay 0 unless the
 * caller sets them.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NoticeBean;

@TMSApi(items = "items", service = "notice.query", clazz = NoticeBean.class)
public class NoticeRequest implements TMSRequest {

    public int page;
    public int size;
}
