/*
 * Driver query parameters, paired in its @TMSApi annotation with DriverModel.
 */
package com.alsalio.nktms.app.delivery.http.request;

import com.alsalio.nktms.app.delivery.entity.DriverModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "driver", clazz = DriverModel.class, items = "items", method = "getDrivers")
public class DriverQueryRequest implements TMSRequest {

    /**
     * 司机姓名
     */
    public String name;

    /**
     * 司机电话
     */
    public String phone;

    /**
     * 是否禁用
     */
    public boolean disabled;

    /**
     * 司机类型
     */
    public Integer type;
}
