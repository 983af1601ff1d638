/*
 * Request body for the allot adjust_allot call, adding orders to one allot or removing them, with
 * fees sent alongside; the annotation names Boolean as the result class.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.lib.xbase.entity.BasicModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(api = "allot", method = "adjust_allot", clazz = Boolean.class)
public class AdjustOrderRequest extends BasicModel implements TMSRequest {
    public int opType; // 1 添加 2 移除
    /**
     * The order ids that opType applies to.
     */
    public List<Integer> orderIds;
    public int allotId; // 运单ID
    /**
     * 代收货款
     * 按分算
     */
    public int collectFee;
    // 提付 按分算
    public int paidFee;
    // 送货费 按分算
    public int returnFee;
}
