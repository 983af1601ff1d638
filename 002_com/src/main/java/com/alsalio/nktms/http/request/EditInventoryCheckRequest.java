package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;

import java.util.List;

/**
 * 盘点添加扫描条码
 */
@TMSApi(service = "barcodeScan.editInventoryCheck", clazz = Boolean.class)
public class EditInventoryCheckRequest implements TMSRequest {
    /*扫描条码*/
    public List<BarcodeScanModel> barcodeScanModels;
    /*盘点批次id*/
    public int batchId;
    /*扫描记录*/
    public InventoryCheckModel checkModel;
}
