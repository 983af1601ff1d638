/*
 * Request body for orderSignoff.getTradeFeeMap. It has the same sign-off fields as SignoffRequest
 * but no pictures, and the fee reply comes back as a String.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.entity.OrderSignoff;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

//计算合伙人特权价格
@TMSApi(service = "orderSignoff.getTradeFeeMap", clazz = String.class)
public class SignOffGetTradeFeeRequest implements TMSRequest {
      /**
       * A Boolean wrapper, so it can be left null rather than defaulting to false.
       */
      public Boolean sendMessage;//发送推送
      public List<Integer> orderIds;//签收订单ID集合：orderId、orderId、orderId，中转单是补交单ID 必填
      //签单
      public OrderSignoff orderSignoff;


}
