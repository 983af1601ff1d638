/*
 * Looks up one order by its number through order.queryByNumber, with OrderDetail declared as the
 * result type.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.queryByNumber",
        clazz = OrderDetail.class
)
public class OrderDetailRequest implements TMSRequest{

    public String orderNumber;

}
