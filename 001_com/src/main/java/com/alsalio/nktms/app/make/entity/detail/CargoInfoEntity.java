package com.alsalio.nktms.app.make.entity.detail;

import java.io.Serializable;

/**
 * 货物信息
 */
public class CargoInfoEntity implements Serializable {

    public String cargoName;  // 货物名称

    public int piecesNumber;    // 件数

    public String unitAttribute;    // 1件 2方 3吨

    public double weight;   // 重量 kg

    public double volume;   // 体积 m³

    public double unitPrice;    // 商品单价 元

    public String packageName;  // 包装

    public String deliverType;  // 送货方式

    public int receiptNumber;   // 回单号码

    public int isNotice;

    /**
     * These codes are int, but unitAttribute is a String, so a match needs a conversion on one
     * side.
     */
    public static final int UNIT_TYPE_PIECE = 1;

    public static final int UNIT_TYPE_VALUME = 2;

    public static final int UNIT_TYPE_WEIGHT = 3;
}
