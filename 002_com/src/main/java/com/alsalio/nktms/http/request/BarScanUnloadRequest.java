/*
 * Sends a batch of scanned barcodes to "barcodeScan.createUnload" under a batch ID and number,
 * expecting a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.BarcodeScanModel;

import java.util.List;

/**
 * 快捷扫描到车
 */
@TMSApi(service = "barcodeScan.createUnload", clazz = Boolean.class)
public class BarScanUnloadRequest implements TMSRequest {
    /**
     * 获得要到车的成功实体
     */
    public List<BarcodeScanModel> barcodeScanModels;
    
    /**
     * 批次ID
     */
    public int batchId;
    
    /**
     * 配载号
     */
    public String batchNum;
    
    
    /**
     * 是否结束
     */
    public boolean finish;
    
    /**
     * Set to 2 by the constructor; it holds another value only if a caller assigns one.
     */
    public int type;
    
    public BarScanUnloadRequest() {
        type = 2;
    }
}
