package com.alsalio.nktms.lib.xbase.entity;

public class TruckModel extends BasicModel {
    public String dvr; //运输公司ID
    public int type; //0整车 1 零担
    public String license;
    public String plateNumber;
    public String frameNumber;

    /**
     * These are boxed, so null means not set, and unboxing a null throws.
     */
    public Double length; // 车长
    public Double volume; // 体积
    public Double weight; // 重量

    public int status;    // 车的可用状态
    public int transType; // 0专区 1 跨区
    public String[] dvrTransit;
    public int rangeType;//范围类型: 1表示最后一站 2表示完全包含 (仅用于线路车辆上,如果是0则表示没有这个属性)

    public int driver1; // 主司机ID
    public int driver2; // 副司机ID
}
