/*
 * Pairs an allot's basic info with id-only detail entries of its orders; the class is marked
 * @Deprecated.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class AllotEasyInfo implements Serializable {
    public AllotModel basicInfo;
    public List<InventoryOrderDetailOnlyId> orderDetails;
}
