/*
 * A request to financeOperation.queryCollectSendType carrying order, customer and contact fields;
 * the annotation declares an Integer result.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "financeOperation.queryCollectSendType",
        clazz = Integer.class
)
public class CollectPaymentRequest implements TMSRequest{
       public int orderId;
       public int cid;
       public String phone;
       public String name;
       public int customerId;

}
