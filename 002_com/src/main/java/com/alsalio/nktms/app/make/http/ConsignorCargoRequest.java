package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.CargoAssociationModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "order.searchCargoByConsigner",
        response = CargoAssociationModel.class,
        kind = "service.list"
)
public class ConsignorCargoRequest implements ParamRequest {
    public int size = 5;// 每页大小
    public int page = 1; //起始页码数
    public int consignerId;//  客户id
    public String cargoName;//货物名称，模糊检索
}
