/*
 * Request body for the orderPickup.querySingleByPickupInventory service, carrying an order number
 * and a number, with the reply typed as OrderListDetail items.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrderListDetail;

@TMSApi(service = "orderPickup.querySingleByPickupInventory", clazz = OrderListDetail.class, items = "service.list")
public class QuerySingleByPickupInventory implements TMSRequest {
    public String orderNumber;
    public String number;
}
