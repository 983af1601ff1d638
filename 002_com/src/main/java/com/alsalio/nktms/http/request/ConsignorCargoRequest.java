package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.CargoAssociationModel;

/**
 * 客户货物请求
 */
@TMSApi(service = "order.searchCargoByConsigner", items = "service.list", clazz = CargoAssociationModel.class)
public class ConsignorCargoRequest implements TMSRequest{
    /**
     * 客户ID
     */
    public int consignerId;

    /**
     * 货物名字子串，附带查询方式，模糊查询
     */
    public String cargoName;

    /**
     * 每页的条目数量
     */
    public int size = 5;

    /**
     * 请求页码
     */
    public int page =1;
}
