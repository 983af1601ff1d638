package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "order.log",
        clazz = OrderLogModel.class, items = "api.list" ,method = "query")
public class OrderQueryLogRequest implements TMSRequest {

    /**
     * Both fields default to 0. That is not one of the listed log types, so set type before
     * sending.
     */
    public int type; //操作日志类型: 1 下单 2 调度 3 接货   4 到达 5 出货 6 代收解款 7 签收 8 反馈 9中转 10运费结算 11返款

    public int orderId;// 运单ID

}
