/*
 * Searches cargo sent by one consigner, five per page from page 1, and declares
 * CargoAssociationModel as the item type, whose getItemTxt renders each hit.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.CargoAssociationModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.searchCargoByConsigner",
        clazz = CargoAssociationModel.class,
        items = "service.list"
)
public class ConsignorCargoRequest implements TMSRequest {
    public int size = 5;// 每页大小
    public int page = 1; //起始页码数
    public int consignerId;//  客户id
    public String cargoName;//货物名称，模糊检索
}
