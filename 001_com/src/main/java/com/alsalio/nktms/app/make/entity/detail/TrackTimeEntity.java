package com.alsalio.nktms.app.make.entity.detail;

/**
 * 轨迹的时间点
 */
public class TrackTimeEntity {

    public String description; // 描述 --> 上门取货

    /**
     * Unix time held in an int, so it must be seconds; milliseconds do not fit.
     */
    public int time; // 时间  --> unix
}
