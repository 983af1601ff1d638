/*
 * Sends a changed inventory check and its scanned barcodes to barcodeScan.editInventoryCheck,
 * whose result is read as a Boolean. Its fields match the create request.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "barcodeScan.editInventoryCheck", clazz = Boolean.class)
public class EditInventoryCheckRequest implements TMSRequest {

	public int batchId;
	public InventoryCheckModel checkModel;
	public List<BarcodeScanModel> barcodeScanModels;
}
