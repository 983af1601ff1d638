/*
 * Pairs an allot's basic info with scan-and-unload detail entries; the class is marked
 * @Deprecated.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class AllotInfoScanUnload implements Serializable {
    public AllotModel basicInfo;
    public List<InventoryOrderDetailScanUnload> orderDetails;
}
