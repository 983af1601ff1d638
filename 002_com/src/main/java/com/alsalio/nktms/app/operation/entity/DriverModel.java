/*
 * A driver or co-driver record whose option text joins name and phone, so name "A" and phone "100"
 * show as A(100).
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.common.annotation.ItemText;

/**
 *
 *@描述:司机/副手信息
 */
public class DriverModel extends BasicModel {
    /**
     * 手机号码
     */
    public String phone;
    public int type;
    /**
     * 驾驶证编号
     */
    public String license;
    /**
     * 司机/副手名
     */
    public String name;

    @ItemText
    public String getItemTxt() {
        return name+"("+phone+")";
    }
}
