package com.alsalio.nktms.app.operation.http.request;

import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Driver list query. The result list is read from the "items" field of the response.
 */
@RequestSpec(method = "driver.getDrivers", resultType = DriverModel.class, resultPath = "items")
public class DriverQueryRequest implements ParamRequest {

    /**
     * A primitive, so it always holds a value, false unless set. The other filters may stay null.
     */
    public boolean disabled;

    public String name;

    public String phone;

    public Integer type;
}
