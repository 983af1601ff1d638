/*
 * Holds the parameters for abnormal.apply, whose result class is Boolean, for a new exception on
 * an order; unlike ErrorModifyRequest, it has no exception id.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

import java.util.List;

@TMSApi(service = "abnormal.apply", clazz = Boolean.class)
public class ErrorSubmitRequest implements TMSRequest {
    public int orderId;//订单ID
    public int abnormalType;//异常类型 1:外伤 2:内伤
    public int abnormalCategory;//异常分类
    public String abnormalQuantity;//异常件数
    public String abnormalDescribe;//异常描述
    public String packState;//包装状态

    /**
     * The pictures travel as a list of ImageBean.
     */
    public List<ImageBean> pics;
}
