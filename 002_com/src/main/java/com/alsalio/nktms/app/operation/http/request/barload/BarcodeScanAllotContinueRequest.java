package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.annotation.TMSApi;

/**
 * 继续扫描分拨的提交请求
 */
@TMSApi(service = "barcodeScan.editAllot", clazz = Boolean.class)
public class BarcodeScanAllotContinueRequest extends BarcodeScanAllotRequest {
}
