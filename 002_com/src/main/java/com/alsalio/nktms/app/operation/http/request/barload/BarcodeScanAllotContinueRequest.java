package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.http.request.base.RequestSpec;

/**
 * 继续扫描分拨的提交请求
 */
@RequestSpec(path = "barcodeScan.editAllot", response = Boolean.class)
public class BarcodeScanAllotContinueRequest extends BarcodeScanAllotRequest {
}
