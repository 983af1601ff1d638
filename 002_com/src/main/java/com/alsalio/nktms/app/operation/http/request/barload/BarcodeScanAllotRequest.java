/*
 * Carries scanned barcodes and allot details to barcodeScan.createAllot, whose result is read as a
 * Boolean. The continue-scan request extends this class and reuses all of these fields.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "barcodeScan.createAllot", clazz = Boolean.class)
public
class BarcodeScanAllotRequest implements TMSRequest {

	/**
	 * Defaults to 0 here, while the unload request presets 2.
	 */
	public int type;
	public int batchId;
	public boolean depart;
	public AllotModel allotInfo;
	public String planNum;
	public List<BarcodeScanModel> barcodeScanModels;
	
}
