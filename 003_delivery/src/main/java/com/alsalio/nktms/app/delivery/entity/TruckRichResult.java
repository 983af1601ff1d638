/*
 * Serializable bundle of a truck with its two drivers, current allot sheet and organization, any
 * of which may be null.
 */
package com.alsalio.nktms.app.delivery.entity;

import com.alsalio.nktms.lib.xbase.entity.OrganizationModel;
import com.alsalio.nktms.lib.xbase.entity.TruckModel;

import java.io.Serializable;

public class TruckRichResult implements Serializable {

    public TruckModel truck;
    public DriverModel driver1;
    public DriverModel driver2;
    public AllotModel allot;
    public OrganizationModel organization;

}
