/*
 * Serializable menu item that pairs an int type code with an icon int, a display name and a
 * checkOn flag. The type constants are grouped by hundreds: 1xx for operations, 2xx for exception
 * kinds and 3xx for statistics. They are not declared in value order; OPERATION_FINANCEPAY is 112
 * but is declared before 106, so the next unused operation code is 113.
 */
package com.alsalio.nktms.app.main.entity;

import java.io.Serializable;

/**
 *
 * 模块实体
 *
 */
public class ItemEntity implements Serializable{

    private int type;
    /**
     * The getters and setters keep the itenIcon and itemame spellings, so renaming a field means
     * renaming its accessors and their callers too.
     */
    private int itenIcon;
    private String itemame;
    private boolean checkOn;

    // 录单功能
    public static final int OPERATION_MAKE_ORDER = 100;
    // 网络订单
    public static final int OPERATION_NETWORK_ORDER = 101;
    // 订单管理
    public static final int OPERATION_ORDER_MANAGE = 102;
    // 集货发车
    public static final int OPERATION_ALLOT_START = 103;
    // 车辆到达
    public static final int OPERATION_CAR_ARRIVED = 104;
    // 客户签收 开门派件
    public static final int OPERATION_DELIVERY_DOOR = 105;
    // 月结清款
    public static final int OPERATION_FINANCEPAY = 112;
    //货物管理
    public static final int OPERATION_CARGO_MANAGE = 106;
    // 签收
    public static final int OPERATION_SIGN_ORDER = 107;
    // 签收查询
    public static final int OPERATION_SIGN_SEARCH = 108;
    //扫码拆包
    public static final int OPERATION_SCAN_ALLOT = 109;
    //扫码卸车
    public static final int OPERATION_SCAN_UNLOAD = 110;
    //库存盘点
    public static final int OPERATION_INVENTOTY_CHECK = 111;

    // 异常件类型
    public static final int ERROR_CARGO = 201;
    /**
     * These continue the 2xx series after ERROR_CARGO; a new code must not reuse a value that is
     * already taken.
     */
    public static final int ERROR_ORDER_ALTER = 202;
    public static final int ERROR_MONEY_ALTER = 203;
    public static final int ERROR_NOMAIN_CARGO = 204;

    // 统计功能
    public static final int STATISTIC_ALL = 301;

    /**
     * Leaves checkOn false; use the four-argument form to create an item that starts checked.
     */
    public ItemEntity(int type, int itenIcon, String itemame) {
        this.type = type;
        this.itenIcon = itenIcon;
        this.itemame = itemame;
    }

    public ItemEntity(int type, int itenIcon, String itemame, boolean checkOn) {
        this.type = type;
        this.itenIcon = itenIcon;
        this.itemame = itemame;
        this.checkOn = checkOn;
    }

    public boolean isCheckOn() {
        return checkOn;
    }

    public void setCheckOn(boolean checkOn) {
        this.checkOn = checkOn;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int without checking it against the type constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getItemame() {
        return itemame;
    }

    public void setItemame(String itemame) {
        this.itemame = itemame;
    }

    public int getItenIcon() {
        return itenIcon;
    }

    public void setItenIcon(int itenIcon) {
        this.itenIcon = itenIcon;
    }

}
