/*
 * Posts an allot, its scanned barcodes, batch, plan number and depart flag to
 * "barcodeScan.editAllot", expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.BarcodeScanModel;

import java.util.List;

/**
 * 配载成功之后继续扫描配载
 * 
 * 后面将不再需要刷新，刷新了之后返回成功
 */
@TMSApi(service = "barcodeScan.editAllot", clazz = Boolean.class)
public class BarcodeScanAllotContinueRequest  implements TMSRequest {
    public AllotModel allotInfo;
    public List<BarcodeScanModel> barcodeScanModels;
    public int batchId;
    public String planNum;
    public boolean depart;
    /**
     * No default here, so type is 0 unless set.
     */
    public int type;
}
