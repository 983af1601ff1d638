package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "financeOperation.queryCollectSendType",
        response = Integer.class
)
public class CollectPaymentRequest implements ParamRequest{
       public int orderId;
       public int cid;
       public String phone;
       public String name;
       public int customerId;

}
