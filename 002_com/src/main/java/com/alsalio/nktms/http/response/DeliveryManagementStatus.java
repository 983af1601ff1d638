/*
 * Supplies the delivery release choices for pickers: wait for notice (1) or can release (2).
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class DeliveryManagementStatus {
    public static final int WAIT_NOTIFY = 1;
    private static final int CAN_DELIVERY = 2;
    private static final List<DeliveryManagementStatus> types = new ArrayList<>();

    private String mName;
    public int status;


    public DeliveryManagementStatus(int status ,String name ) {
        this.status = status;
        this.mName = name;
    }


    /**
     * Created only while the static list is empty, then cached, so every call after the first
     * returns the same two entries in the same order.
     */
    public static List<DeliveryManagementStatus> getTypes() {

        if (types.size() > 0) {

            return types;
        }

        types.clear();
        types.add(new DeliveryManagementStatus(WAIT_NOTIFY,"等通知"));
        types.add(new DeliveryManagementStatus(CAN_DELIVERY,"可放货"));

        return types;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }
}
