/*
 * Submits an inventory check with its scanned barcodes to barcodeScan.createInventoryCheck, whose
 * result is read as a Boolean. The edit request has the same fields and differs only in its
 * service name.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "barcodeScan.createInventoryCheck", clazz = Boolean.class)
public class CreateInventoryCheckRequest implements TMSRequest {

	public int batchId;
	public InventoryCheckModel checkModel;
	public List<BarcodeScanModel> barcodeScanModels;
}
