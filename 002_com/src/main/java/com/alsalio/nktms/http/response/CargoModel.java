/*
 * Holds one cargo line of an order. compare appends labelled differences to a builder, and
 * intUnitPrice gives the unit price as an int.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.utils.ModifyUtils;

import java.io.Serializable;

public class CargoModel implements Serializable{

    public Integer id;
    public int oid;
    public int cid;
    public Integer orderId;
    public Integer consignerId;
    public Integer consigneeId;
    public String name;
    public Integer quantity;
    public Double weight;
    public Double volume;
    public String overpack;
    public Double unitPrice;
    public int unitValue;

    /**
     * Does nothing when newModel is null. Otherwise it passes each field's new value, then the
     * current value, with its Chinese label to the matching ModifyUtils helper, so differences are
     * appended to builder in a fixed order: name, quantity, weight, volume, unit price, packaging,
     * unit.
     */
    public void compare(CargoModel newModel, StringBuilder builder){

        if (newModel == null){
            return;
        }

        ModifyUtils.compareStrVal(newModel.name, name, builder, "货物名称");
        ModifyUtils.compareInteger(newModel.quantity, quantity, builder, "件数");
        ModifyUtils.compareDouble1(newModel.weight, weight, builder, "重量");
        ModifyUtils.compareDouble1(newModel.volume, volume, builder, "体积");
        ModifyUtils.compareDouble(newModel.unitPrice, unitPrice, builder, "商品单价");
        ModifyUtils.compareStrVal(newModel.overpack, overpack, builder, "包装");
        ModifyUtils.compareInt(newModel.unitValue, unitValue, builder, "单位");

    }



    /**
     * Null becomes 0 and other values are cast, which truncates toward zero: 12.9 gives 12 and
     * -1.5 gives -1.
     */
    private int double2Int(Double val){

        double nval = val==null?0:val;

        return (int)nval;
    }

    //将double类型强转为int
    public int intUnitPrice(){

        return double2Int(unitPrice);
    }

}
