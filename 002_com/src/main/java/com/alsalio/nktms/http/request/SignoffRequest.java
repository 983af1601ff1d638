/*
 * Request body for orderSignoff.saveSignoff. Its field set is shared with SignOffSelfRequest,
 * SignOffGetTradeFeeRequest and SignGetDimensionUrlRequest, and the reply is typed as String.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.entity.OrderSignoff;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

//签单
@TMSApi(service = "orderSignoff.saveSignoff", clazz = String.class)
public class SignoffRequest implements TMSRequest {
      public Boolean sendMessage;//发送推送
      public List<Integer> orderIds;//签收订单ID集合：orderId、orderId、orderId，中转单是补交单ID 必填
      //签单
      public OrderSignoff orderSignoff;
      public List<String> picturesList;//图片地址


}
