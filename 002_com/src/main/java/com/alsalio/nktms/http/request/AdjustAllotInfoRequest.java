package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotInfoModifyEntity;

/**
 * 调整配载信息请求
 */
@TMSApi(service = "allot.edit", clazz = Boolean.class)
public class AdjustAllotInfoRequest extends AllotInfoModifyEntity implements TMSRequest {
}
