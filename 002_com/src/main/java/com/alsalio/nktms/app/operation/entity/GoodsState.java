/*
 * Goods-state codes used for filtering: 0 for all, and 1 to 4 matching the first four
 * BarGunSaoEntity statuses.
 */
package com.alsalio.nktms.app.operation.entity;

public class GoodsState {

    public static final int ALL = 0; // 全部
    public static final int NORMAL = 1; //正常
    public static final int LESS = 2; //少货
    public static final int MORE = 3; //多货
    public static final int CUAN = 4; //窜货
    public int status;






}
