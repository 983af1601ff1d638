/*
 * Posts an inventory check, its batch ID and the scanned barcodes to
 * "barcodeScan.createInventoryCheck", expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;

import java.util.List;

/**
 * 盘库请求
 */
@TMSApi(service = "barcodeScan.createInventoryCheck", clazz = Boolean.class)
public class CreateInventoryCheckRequest implements TMSRequest{
    /**
     * Batch the scans belong to; 0 unless set.
     */
    public int batchId;
    public InventoryCheckModel checkModel;
    public List<BarcodeScanModel> barcodeScanModels;
}
