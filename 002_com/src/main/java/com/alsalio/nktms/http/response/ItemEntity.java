/*
 * Describes one selectable entry with a type code, an icon resource id, a name and a checkOn flag,
 * all changeable through setters after construction. The constants are int codes kept in separate
 * ranges: 100 to 113 for operations, 201 to 204 for error orders, 301 for statistics, and 401 and
 * 402 for return orders. Nothing here checks that type holds one of these constants.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class ItemEntity implements Serializable {
    public static final int OPERATION_MAKE_ORDER = 100; //订单录入
    public static final int OPERATION_NETWORK_ORDER = 101;  //网点订单
    public static final int OPERATION_ORDER_MANAGE = 102;   //订单管理
    public static final int OPERATION_ALLOT_START = 103;    //调度配载
    public static final int OPERATION_CAR_ARRIVED = 104;
    public static final int OPERATION_DELIVERY_DOOR = 105;    //门到门录入
    public static final int OPERATION_CARGO_MANAGE = 106;    //货物管理
    public static final int OPERATION_SIGN_ORDER = 107; // 签收订单
    public static final int OPERATION_SIGN_SEARCH = 108; // 签收查询
    public static final int OPERATION_SCAN_ALLOT = 109; //扫描配载
    public static final int OPERATION_SCAN_UNLOAD = 110; //扫描卸货
    public static final int OPERATION_INVENTOTY_CHECK = 111; //库存盘点
    public static final int OPERATION_FINANCEPAY = 112; //小额付款
    public static final int OPERATION_CAR_LABEL = 113; //应是运输表

    public static final int RETURN_ORDER_RECYCLE = 401; //回仓接单
    public static final int RETURN_ORDER_GRANT = 402;   //回仓发货

    /** 异常订单参数 */
    public static final int ERROR_CARGO = 201;
    public static final int ERROR_ORDER_ALTER = 202;
    public static final int ERROR_MONEY_ALTER = 203;
    public static final int ERROR_NOMAIN_CARGO = 204;
    public static final int STATISTIC_ALL = 301;

    /**
     * Any int is accepted here and in setType, so a code outside the constant ranges is stored
     * unchanged.
     */
    private int type;
    private int itenIcon;
    private String itemame;

    /**
     * Stays false unless the four-argument constructor or setCheckOn sets it, because Java
     * initialises boolean fields to false.
     */
    private boolean checkOn;

    public boolean isCheckOn() {
        return checkOn;
    }

    public void setCheckOn(boolean checkOn) {
        this.checkOn = checkOn;
    }

    /**
     * Leaves checkOn at its default false, so an entry built this way starts unchecked.
     */
    public ItemEntity(int type, int itenIcon, String itemame) {
        this.type = type;
        this.itenIcon = itenIcon;
        this.itemame = itemame;
    }

    /**
     * Same as the three-argument constructor but also sets the initial checked state, for example
     * true for an entry that should start selected.
     */
    public ItemEntity(int type, int itenIcon, String itemame, boolean checkOn) {
        this.type = type;
        this.itenIcon = itenIcon;
        this.itemame = itemame;
        this.checkOn = checkOn;
    }

    public int getType() {

        return type;
    }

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
