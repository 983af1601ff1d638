/*
 * Serializable truck record with plate, drivers, size figures and DVR data.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class TruckModel implements Serializable {
    public int id;
    public String license;
    public int status;
    public int driver1;
    public int driver2;
    public String plateNumber;
    public int type;
    public int transType;
    public String frameNumber;
    /**
     * Volume, weight and length are boxed Double, so unlike the int fields they can be null when
     * absent.
     */
    public Double volume;
    public Double weight;
    public Double length;
    public String dvr;
    public String[] dvrTransit;
    /**
     * 车辆级别: 0:自有车  1:委托车
     */
    public int rangeType;
}
