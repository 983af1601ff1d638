/*
 * Pages through deliveries via delivery.findDeliveryList, filtered by time span, driver and plate,
 * with the results listed under items.
 */
package com.alsalio.nktms.app.operation.http.request.delivery;

import com.alsalio.nktms.app.operation.entity.DeliveryModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "delivery.findDeliveryList", clazz = DeliveryModel.class, items = "items")
public class DeliveryQueryRequest implements TMSRequest {

    public String startTime;
    public String endTime;
    public int driver1Id;
    public String plateNum;
    /**
     * Boxed, so page and size can be left null, unlike the int paging fields of the inventory
     * requests.
     */
    public Integer page;
    public Integer size;
}
