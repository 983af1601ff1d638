/*
 * Carries one batch of scanned barcodes to the barcodeScan.createUnload service, whose result is
 * read as a Boolean.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "barcodeScan.createUnload", clazz = Boolean.class)
public
class BarScanUnloadRequest implements TMSRequest {

	/**
	 * Every new instance starts at 2, but callers can overwrite it.
	 */
	public int type = 2;
	public int batchId;
	public String batchNum;
	public boolean finish;
	public List<BarcodeScanModel> barcodeScanModels;
}
