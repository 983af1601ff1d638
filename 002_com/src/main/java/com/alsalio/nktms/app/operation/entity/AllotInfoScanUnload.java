/*
 * Pairs an allot's basic info with its order details for unload scanning.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

/**
 *@描述:干线详细信息
 */

public class AllotInfoScanUnload implements Serializable{
    public AllotBasicInfo basicInfo;
    public List<InventoryOrderDetailScanUnload> orderDetails;
}
