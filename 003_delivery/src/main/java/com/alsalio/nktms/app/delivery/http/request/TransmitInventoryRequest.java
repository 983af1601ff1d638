/*
 * Transit inventory query paged by page and size, which are primitives, so they cannot be null.
 */
package com.alsalio.nktms.app.delivery.http.request;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "inventory", clazz = InventoryOrderDetail.class, items = "items", method = "queryByTransit")
public class TransmitInventoryRequest implements TMSRequest {

    public Integer transitFlg;

    public int size = 20;

    public int page = 1;
}
