/*
 * Lists waybill transit statuses with their numeric codes and display labels, where UNKONWN with
 * code 0 stands for all statuses. getBillTypes fills a shared static list in declaration order on
 * first use. getType and getTypeName search that list to map a code back to a constant or its
 * label.
 */
package com.alsalio.nktms.app.make.activity.bill;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

/**
 * 整理订单类型以及状态码
 */
public enum BillType {


    UNKONWN(0, "全部"),//全部
    NEW(10, "未配载"),
    ALLOTED(20, "已配载"),
    INTRANSIT(30, "在途中"),
    ARRIVED(40, "已到站"),
    TRANSITED(50, "已外转"),
    DELIVERED(60, "已送货"),
    FINISHED(70, "已完成"),
    CANCELED(99, "已取消"),

    ;

    int transitStatus;//0为全部
    String mName;
    BillType(int transitStatus,String name) {
        this.transitStatus = transitStatus;
        this.mName = name;
    }

    private static final List<BillType> billTypes = new ArrayList<>();

    @ItemText
    public String getItemTxt() {
        return mName;
    }

    public static  BillType getType(int transitStatus) {
        // Called first so the list is filled even when getType runs before anything else has asked
        // for it.
        getBillTypes();
        for (BillType billType : billTypes) {
            if (billType.transitStatus ==  transitStatus) {
                return billType;
            }
        }
        // An unlisted code such as 15 returns null, and getTypeName turns that into an empty
        // string.
        return  null;
    }

    public static String getTypeName(int transitStatus) {
        BillType billType = getType(transitStatus);
        return billType == null ? "" : billType.mName;
    }

    public static List<BillType> getBillTypes() {
        // After the first fill, every call returns the same list instance.
        if (billTypes.size() > 0) {
            return billTypes;
        }
        billTypes.clear();
        billTypes.add(UNKONWN);
        billTypes.add(NEW);
        billTypes.add(ALLOTED);
        billTypes.add(INTRANSIT);
        billTypes.add(ARRIVED);
        billTypes.add(TRANSITED);
        billTypes.add(DELIVERED);
        billTypes.add(FINISHED);
        billTypes.add(CANCELED);
        return billTypes;
    }

}
