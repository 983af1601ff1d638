/*
 * Enumerates customer kinds with numeric codes and labels, and maps a code to a pair holding that
 * code and its constant.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.utils.Duo;

/**
 * Description：常规客户，分普通、卡类、VIP
 *
 */
public enum CustomerType {
    ORDINARY(1, "普通"), CARD(2, "卡类"), VIP(3, "VIP"), TEMPORARY(4,"临时客户"), UNKNOW(-99, "未知");
    private int num;
    private String typeName;

    private CustomerType(int num, String typeName) {
        this.num = num;
        this.typeName = typeName;
    }

    public int getNum() {
        return num;
    }

    public String getTypeName() {
        return typeName;
    }

    public static Duo<Integer, CustomerType> getTypeName(int num) {
        for (CustomerType type : CustomerType.values()) {
            if (type.getNum() == num) {
                return new Duo<>(num, type);
            }
        }
        // A miss falls back to the pair -99 and UNKNOW: code 7 gives that pair, while code 2 gives
        // 2 and CARD.
        return new Duo<>(-99, UNKNOW);
    }
}
