/*
 * Serializable bundle of a truck with its allotment details, its organization and two driver
 * slots, driver1 and driver2.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.app.main.entity.OrganizationModel;
import com.alsalio.nktms.app.main.entity.TruckModel;

import java.io.Serializable;

public class TruckRichResult implements Serializable {

    public DriverModel driver1;
    public TruckModel truck;

    public AllotBasicInfo allot;
    public OrganizationModel organization;
    public DriverModel driver2;

}
