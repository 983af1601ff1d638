package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FreightCalculateModel;

/**
 * 获取智能计价的请求
 * 
 */
@TMSApi(service = "orderFee.guideFreight", clazz = FreightCalculateModel.class)
public class AutoFreightCalculate implements TMSRequest {
    /**
     * 路由id
     */
    public int routeStationId;
    /**
     * 客户id
     */
    public int consignerId;
    /**
     * 源网点ID
     */
    public int sourceStationId;
    /**
     * 目的网点id
     */
    public int targetStationId;
    /**
     * 货物重量
     */
    public double weight;
    /**
     * 货物的体积
     */
    public double volume;
    /**
     * 货物的数量(件)
     */
    public int quantity;
    /**
     * 货物名称
     */
    public String cargoName;
}
