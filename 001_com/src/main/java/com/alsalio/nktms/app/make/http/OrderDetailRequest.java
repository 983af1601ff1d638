package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "order",
        clazz = OrderDetail.class, method = "queryByNumber")
public class OrderDetailRequest implements TMSRequest {

    /**
     * Looks the order up by its number string, not by the numeric order id.
     */
    public String orderNumber;

}
