package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * The result class is Double. The commission depends on the collection type, the amount in yuan,
 * and the source, target and route stations.
 */
@TMSApi(api = "order",
        clazz = Double.class, method = "query.commission")
public class OrderCommissionQuery implements TMSRequest {

    //类型	整数	是	有效值。0代收货款;1现金带款;2自营账户支付;3货到收货款,4第三方帐号支付,5对色瓦妮卡;9返款
    public int type;

    //price	浮点数	是	（单位：元）
    public double price;

    //source_station_id	整型	是	始发站id
    public int sourceStationId;

    //target_station_id	整型	是	目的站id
    public int targetStationId;

    //route_station_id	整型	是	经由站id
    public int routeStationId;
}
