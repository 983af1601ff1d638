package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

/**
 * Mirrors CreateInventoryCheckRequest field for field but posts to barcodeScan.editInventoryCheck
 * instead of the create path.
 */
@RequestSpec(path = "barcodeScan.editInventoryCheck", response = Boolean.class)
public class EditInventoryCheckRequest implements ParamRequest {

	public int batchId;
	public InventoryCheckModel checkModel;
	public List<BarcodeScanModel> barcodeScanModels;
}
