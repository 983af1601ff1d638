package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

@RequestSpec(path = "barcodeScan.createUnload", response = Boolean.class)
public
class BarScanUnloadRequest implements ParamRequest {

	/**
	 * Preset to 2, so every unload submission sends that type unless a caller overwrites it.
	 */
	public int type = 2;
	public int batchId;
	public String batchNum;
	public boolean finish;
	public List<BarcodeScanModel> barcodeScanModels;
}
