/*
 * Starts scan allotting by posting the allot details, scanned orders, batch, plan and depart flag
 * to "barcodeScan.createAllot"; the fields mirror the request that targets
 * "barcodeScan.editAllot".
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.BarcodeScanModel;

import java.util.List;

/**
 * 开始配载请求
 */
@TMSApi(service = "barcodeScan.createAllot", clazz = Boolean.class)
public class BarcodeScanAllotRequest implements TMSRequest {
    /**
     * 配载参数信息
     */
    public AllotModel allotInfo;
    
    /**
     * 订单列表
     */
    public List<BarcodeScanModel> barcodeScanModels;
    
    /**
     * 配载的批次，默认为0
     */
    public int batchId;
    
    /**
     * 调度方案
     */
    public String planNum;
    
    /**
     * 是否立即配载，true为立即配载，false为不立即配载
     */
    public boolean depart;
    
    /**
     * Unlike BarScanUnloadRequest, there is no default; it stays 0 unless set.
     */
    public int type;
}
