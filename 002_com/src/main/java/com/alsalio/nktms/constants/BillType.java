/*
 * Enumerates waybill transit states, each with a numeric status code and a label. Codes are
 * resolved back to constants by scanning a shared list that is filled on first use and mirrors
 * declaration order. UNKONWN, with code 0, is the all-states entry.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public enum BillType {
    UNKONWN(0, "全部"),
    NEW(10, "未配载"),
    ALLOTED(20, "已配载"),
    INTRANSIT(30, "在途中"),
    ARRIVED(40, "已到站"),
    TRANSITED(50, "已外转"),
    DELIVERED(60, "已送货"),
    FINISHED(70, "已完成"),
    CANCELED(99, "已取消");

    BillType(int type, String strStatu) {
        transitStatus = type;
        mName = strStatu;
    }

    public int transitStatus;
    String mName;

    @PopupData
    public String getItemTxt() {
        return mName;
    }

    public static BillType getType(int transitStatus) {
        // Fills the shared list before scanning, because getType may run before anything has
        // called getBillTypes.
        getBillTypes();
        for (BillType t : types) {
            if (t.transitStatus == transitStatus) {
                return t;
            }
        }
        // A code with no matching constant, such as 45, yields null.
        return null;
    }

    public static String getTypeName(int transitStatus) {
        BillType type = getType(transitStatus);
        // Turns a miss into an empty label: 30 gives 在途中, while 45 gives an empty string.
        return type == null ? "" : type.mName;
    }

    private final static List<BillType> types = new ArrayList<BillType>();

    public static List<BillType> getBillTypes() {

        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(UNKONWN);
        types.add(NEW);
        types.add(ALLOTED);
        types.add(INTRANSIT);
        types.add(ARRIVED);
        types.add(TRANSITED);
        types.add(DELIVERED);
        types.add(FINISHED);
        types.add(CANCELED);
        return types;
    }
}
