/*
 * Holds the parameters for unrelated.create, whose result class is Boolean: pictures, the place
 * where the goods were found, amounts, a cargo name and a description.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

import java.util.List;

@TMSApi(service = "unrelated.create", clazz = Boolean.class)
public class ErrorSubmitNoCargoRequest implements TMSRequest {

    public List<ImageBean> pictureList;//图片
    public String overpack;//包装状态(不能为空)
    public String findArea;//发现区域(non-empty),发现区域仓库实体表[豫A001,豫A002]多个逗号隔开
    /**
     * Left unset, this int is 0, which is none of the listed codes 1 to 3.
     */
    public int findPlaceType;//发现区域类别1仓库2车厢3装卸区
    public int quantity;//数量
    /**
     * weight and volume are doubles and default to 0.0 when unset.
     */
    public double weight;//重量
    public double volume;//体积
    public String cargoName;//货物名称(none-empty)
    public String cargoDesc;//描述
}
