package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

/**
 * Same fields as EditInventoryCheckRequest and only the path differs, so keep both in step when
 * changing.
 */
@RequestSpec(path = "barcodeScan.createInventoryCheck", response = Boolean.class)
public class CreateInventoryCheckRequest implements ParamRequest {

	public int batchId;
	public InventoryCheckModel checkModel;
	public List<BarcodeScanModel> barcodeScanModels;
}
