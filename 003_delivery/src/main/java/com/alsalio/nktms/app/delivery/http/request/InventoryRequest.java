/*
 * Paged inventory query. page and size start at 1 and 20, while deliveryFlg and type stay null
 * until set.
 */
package com.alsalio.nktms.app.delivery.http.request;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "inventory", clazz = InventoryOrderDetail.class, items = "items", method = "queryByDeliver")
public class InventoryRequest implements TMSRequest {

    /**
     * 页码
     */
    public Integer page = 1;

    /**
     * 分页大小
     */
    public Integer size = 20;

    /**
     * 配载状态
     */
    public Integer deliveryFlg;

    /**
     * 调入运单类型
     */
    public Integer type;


}
