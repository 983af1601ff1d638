package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * The detail reply reuses ErrorListBean, the item type of abnormal.queryPage.
 */
@RequestSpec(api = "abnormal.queryDetailForApp", result = ErrorListBean.class)
public class ErrorDetailRequest implements ParamRequest {
    public int id;
}
