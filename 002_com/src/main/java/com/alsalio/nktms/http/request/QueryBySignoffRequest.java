/*
 * Paged search by consignee phone for inventory.queryBySignoff with items "items"; a new instance
 * starts at page 1, 20 rows, signoff 1.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderListDetail;

@TMSApi(clazz = OrderListDetail.class, items = "items", service = "inventory.queryBySignoff")
public class QueryBySignoffRequest implements TMSRequest {

    public String consigneePhone;    //收货人手机号
    public int size = 20;
    public int page = 1;
    public int signoff = 1;
    /**
     * These two flags have no default and stay 0 unless set.
     */
    public int deliveryFlg;
    public int transitFlg;
}
