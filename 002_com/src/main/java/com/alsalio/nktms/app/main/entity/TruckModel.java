package com.alsalio.nktms.app.main.entity;

/**
 * 车辆的包装实体.
 */
public class TruckModel extends BasicModel {

    /**
     * 车牌号.
     */
    public String plateNumber;

    public int rangeType;

    public String frameNumber;

    /**
     * 车辆有效状态  正在使用：0； 处于出车状态（省内）：1，
     * 车辆有效状态  正在使用：0； 处于调试车状态（短直）： 2，
     * 车辆有效状态  正在使用：0； 处于调试车状态（省外）： 3，
     * 车辆有效状态  正在使用：0； 处于调试车状态（外包）： 4，
     * 车辆过户：5
     */
    //NORMAL_USING 正常使用
    //CARPOOL_USING_INSIDE 处于出车状态
    //CARPOOL_USING_DIRECT 处于调试车状态
    //CARPOOL_USING_OUTSIDE 外包车
    //GIVE_UP 过户
    public int status;

    /**
     * 车辆类型：9米以下: 1,，4.2米（小4轮）: 2，6.8米（中4轮）: 3，小6轮 4，
     * 大6轮: 5，7.8-9.6: 6，13.5米: 7，17.5米: 8
     * 其他:0,
     */
    public int type;

    /**
     * 车的体积
     */
    public Double volume;

    /**
     * 车的载重
     */
    public Double weight;

    /**
     * 车的长度
     */
    public Double length;

    public String[] dvrTransit;// 目的地，多选框选

    /**
     * 经营类型： 1.自营 2.外包
     */
    public int transType;

    /**
     * 司机1
     */
    public int driver1;

    /**
     * 司机2
     */
    public int driver2;


    public String dvr;

    public String license;
}
