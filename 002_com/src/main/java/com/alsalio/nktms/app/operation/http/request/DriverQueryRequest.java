/*
 * Query parameters for driver.getDrivers, whose response items are mapped to DriverModel.
 */
package com.alsalio.nktms.app.operation.http.request;

import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "driver.getDrivers", clazz = DriverModel.class, items = "items")
public class DriverQueryRequest implements TMSRequest {

    /**
     * This is a primitive, so it holds false unless set, while the Integer type field may stay
     * null.
     */
    public boolean disabled;

    public String name;

    public String phone;

    public Integer type;
}
