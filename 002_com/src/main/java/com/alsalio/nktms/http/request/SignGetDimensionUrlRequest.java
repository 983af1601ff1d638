/*
 * Request body for orderSignoff.getDimensionUrl. It carries the sign-off form, order IDs, photos
 * and a trade number, and the reply is typed as DimensionUrlEntity.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.entity.OrderSignoff;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;

import java.util.List;

//签单客户合伙人特权
@TMSApi(service = "orderSignoff.getDimensionUrl", clazz = DimensionUrlEntity.class)
public class SignGetDimensionUrlRequest implements TMSRequest {
      public Boolean sendMessage;//发送推送
      public List<Integer> orderIds;//签收订单ID集合：orderId、orderId、orderId，中转单是补交单ID 必填
      //签单
      public OrderSignoff orderSignoff;
      /**
       * Unlike SignoffRequest, this request also carries a trade number alongside the sign-off
       * fields.
       */
      public String tradeNumber;
      public List<String> picturesList;//图片地址


}
