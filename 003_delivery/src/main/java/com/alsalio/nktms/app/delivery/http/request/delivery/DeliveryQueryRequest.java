/*
 * Paged filter request for the delivery findDeliveryList call, with DeliveryModel named as the
 * result class and items as the list field.
 */
package com.alsalio.nktms.app.delivery.http.request.delivery;

import com.alsalio.nktms.app.delivery.entity.DeliveryModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * Page and size are boxed Integers with no defaults, so they stay null unless set, unlike the int
 * paging fields elsewhere.
 */
@TMSApi(api = "delivery", clazz = DeliveryModel.class, items = "items", method = "findDeliveryList")
public class DeliveryQueryRequest implements TMSRequest {

    //车牌
    public String plateNum;
    //司机1id
    public int driver1Id;
    //页码
    public Integer page;
    //页大小
    public Integer size;
    //提车时间
    public String startTime;
    //提车时间
    public String endTime;

}
