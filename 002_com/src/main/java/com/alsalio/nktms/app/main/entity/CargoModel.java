/*
 * Serializable cargo line of an order. Its compare method hands each old and new field pair to
 * ReceiptLogHelper, which appends change text to a shared StringBuilder. The boxed numeric fields
 * may be null, so intUnitPrice treats a null unitPrice as 0 before converting it.
 */
package com.alsalio.nktms.app.main.entity;

import com.alsalio.nktms.lib.xbase.ReceiptLogHelper;

import java.io.Serializable;

/**
 * 货物数据实体
 */
public class CargoModel implements Serializable {

    public int cid;

    public int oid;

    /**
     * 主键ID
     */
    public Integer id;

    /**
     * 品名
     */
    public String name;

    /**
     * 件数
     */
    public Integer quantity;

    /**
     * 重量
     */
    public Double weight;

    /**
     * 体积
     */
    public Double volume;

    /**
     * 单价
     */
    public Double unitPrice;

    /**
     * 超包
     */
    public String overpack;

    /**
     * 所属订单ID
     */
    public Integer orderId;

    /**
     * 托运人
     */
    public Integer consignerId;

    /**
     * 收件人
     */
    public Integer consigneeId;

    public int unitValue;   // 货物面值

    public CargoModel() {

    }

    /**
     * Truncates toward zero rather than rounding: 12.9 gives 12, -3.7 gives -3, and null gives 0.
     */
    public int intUnitPrice() {
        return double2Int(unitPrice);
    }

    /**
     * 根据字段对比记录修改内容
     *
     * @param oldData 修改数据之前的数据
     */
    public void compare(CargoModel oldData, StringBuilder sb) {
        // A null baseline records nothing, so a cargo that has no earlier copy adds no change
        // text.
        if (oldData == null) {
            return;
        }
        // Pairs go to the helper in this fixed order: name, quantity, weight, volume, price,
        // overpack, then face value. Weight and volume use the decimal variant, while unitPrice
        // uses the plain one.
        ReceiptLogHelper.appendChange(oldData.name, name, sb, "");
        ReceiptLogHelper.appendChange(oldData.quantity, quantity, sb, "");
        ReceiptLogHelper.appendDecimalChange(oldData.weight, weight, sb, "");
        ReceiptLogHelper.appendDecimalChange(oldData.volume, volume, sb, "");
        ReceiptLogHelper.appendChange(oldData.unitPrice, unitPrice, sb, "");
        ReceiptLogHelper.appendChange(oldData.overpack, overpack, sb, "");
        // unitValue is an int and is autoboxed here, so unlike the boxed fields above it is never
        // null.
        ReceiptLogHelper.appendChange(oldData.unitValue, unitValue, sb, "");
    }

    private int double2Int(Double input) {
        // The conditional unboxes input or takes 0. The narrowing cast then drops any fraction and
        // clamps values beyond the int range, so 3.0e10 becomes Integer.MAX_VALUE.
        return (int) (input == null ? 0 : input);
    }
}
