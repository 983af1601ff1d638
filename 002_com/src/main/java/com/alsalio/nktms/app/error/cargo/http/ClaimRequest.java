/*
 * Holds the parameters for the unrelated.claim service, whose result class is Boolean: the record
 * id, the order it is linked to, and a reason.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "unrelated.claim", clazz = Boolean.class)
public class ClaimRequest implements TMSRequest {
    public int orderId;//订单ID
    public String claimDesc;//认领理由
    public long id;
    public String orderNum;

}
