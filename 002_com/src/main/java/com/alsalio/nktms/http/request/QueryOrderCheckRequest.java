/*
 * Sends number, checkType and nextStation to barcodeScan.queryOrderForCheck; here nextStation is a
 * boxed Integer that can stay null.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;

@TMSApi(service="barcodeScan.queryOrderForCheck",clazz= QueryOrderStatusEntity.class)
public class QueryOrderCheckRequest implements TMSRequest {

    public Integer nextStation;
    public String number;
    public int checkType;

}
