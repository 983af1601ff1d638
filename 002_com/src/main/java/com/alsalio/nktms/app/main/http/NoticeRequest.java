package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.NoticeBean;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Notices come back as a page whose list sits under "items".
 */
@RequestSpec(path = "notice.query", responseType = NoticeBean.class, listKey = "items")
public class NoticeRequest implements ParamRequest {

    public int page;

    public int size;

}
