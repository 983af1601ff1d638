/*
 * Builds the two delivery-management filter options, 1 for waiting for notice and 2 for ready to
 * release, as a lazily filled static list of code and label pairs.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

public class DeliveryManagementStatus {
    public static final int WAIT_NOTIFY = 1;
    private static  final  int CAN_DELIVERY = 2;
    public int status;

    private String mName;
    private static final List<DeliveryManagementStatus> types = new ArrayList<>();
    public DeliveryManagementStatus(int status, String name) {
        this.status = status;
        this.mName = name;
    }

    @ItemText
    public String getItemTxt() {
        return mName;
    }
    /**
     * The list is filled on the first call and that same shared instance is returned afterwards.
     */
    public static List<DeliveryManagementStatus> getTypes() {
        if (types.size()>0) {
            return types;
        }else {
            types.clear();
            types.add(new DeliveryManagementStatus(WAIT_NOTIFY, "等通知"));
            types.add(new DeliveryManagementStatus(CAN_DELIVERY, "可放货"));
        }
        return types;
    }
}
