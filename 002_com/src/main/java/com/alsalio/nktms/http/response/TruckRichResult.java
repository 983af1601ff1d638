/*
 * Bundles one truck with its two driver records, allot and organization, plus a combined name
 * string.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.app.operation.entity.DriverModel;

import java.io.Serializable;

public class TruckRichResult implements Serializable {

    public TruckModel truck;
    public DriverModel driver1;
    public DriverModel driver2;

    public AllotModel allot;

    /**
     * 车辆取名：车牌号#司机1#司机2
     */
    public String truckTypeStr;
    public OrganizationModel organization;
}
