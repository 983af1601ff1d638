package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

/**
 * 异常改单
 **/

public class ErrorModifyOrderListBean implements Serializable {
    public int id;
    public int orderId;//订单Id
    public String orderNumber;//订单编号
    public int type;//工单类型
    public String reason;//改单原因
    public String content;//改单内容
    public double fine;//罚款金额
    public String confirmerName;//审批人姓名
    public String confirmTime;//审批时间
    public String confirmComments;//审核意见
    public int status;//改单单状态
    public String proposerName;//提报人名称
    public String created;//创建时间

    /**
     * targetStation starts as an empty string, while sourceStation starts as null until it is set.
     */
    public String targetStation = "";
    public String sourceStation;
    public String ename; //责任员工
    public String blameOrgName; //责任分部
    public String cargoNumber; //包裹号
}
