/*
 * Cargo line of an order with nullable numeric fields; the int helpers turn a missing weight,
 * volume or unit price into 0 and drop the fraction, and compare appends labelled differences
 * against another copy to a change description.
 */
package com.alsalio.nktms.app.make.entity;

import com.alsalio.nktms.lib.xbase.ModifyUtils;

import java.io.Serializable;

public class CargoModel implements Serializable {

    public int cid;

    public Integer id;

    public int oid;

    public int unitValue;

    public String name;

    public Integer quantity;

    public Double weight;

    public int intWeight() {
        return double2Int(weight);
    }

    public Double volume;

    public int intVolume() {
        return double2Int(volume);
    }

    public Double unitPrice;

    public int intUnitPrice() {
        return double2Int(unitPrice);
    }

    public String overpack;

    public Integer consignerId;

    public Integer consigneeId;

    public Integer orderId;


    /**
     * Truncates toward zero rather than rounding: 2.9 gives 2, -2.9 gives -2, and null gives 0.
     */
    private int double2Int(Double value) {
        Double val = value == null ? 0 : value;
        return (int) val.doubleValue();
    }

    /**
     * Passes the argument's field first and this object's second, the order OrderFeeModel.compare
     * uses for old and new values; a null model appends nothing.
     */
    public void compare(CargoModel model, StringBuilder builder) {
        if (model != null) {
            ModifyUtils.compareStrVal(model.name, name, builder, "货物名称");
            ModifyUtils.compareInteger(model.quantity, quantity, builder, "件数");
            ModifyUtils.compareDouble(model.weight, weight, builder, "重量");
            ModifyUtils.compareDouble(model.volume, volume, builder, "体积");
            ModifyUtils.compareDouble(model.unitPrice, unitPrice, builder, "商品单价");
            ModifyUtils.compareStrVal(model.overpack, overpack, builder, "包装");
        }
    }
}
