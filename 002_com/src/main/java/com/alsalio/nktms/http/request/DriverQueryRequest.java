package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.operation.entity.DriverModel;

/**
 * 司机查询请求参数
 */
@TMSApi(service = "driver.getDrivers", clazz = DriverModel.class, items = "items")
public class DriverQueryRequest implements TMSRequest {

    /*默认：false*/
    public boolean disabled;
    /*姓名*/
    public String name;
    /*电话*/
    public String phone;
    /*性别   0 未填 1 男 2 女*/
    public Integer type;

}
