/*
 * Serializable record of one cargo exception, filled from the detail request and read by
 * ErrorModifyActivity. Its nested lists hold duty, reward and picture entries.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;
import java.util.List;

public class ErrorListBean implements Serializable {
    public int id;
    public int cid;
    public int orderId;
    public String number;
    public String sourceStation;
    public String targetStation;
    public int abnormalType;
    public String abnormalTypeName;
    public int abnormalCategory;
    public String abnormalCateName;
    // //异常状态
    public int abnormalStatus;
    public String abnormalStatusName;
    public int abnormalQuantity;
    public String abnormalDescribe;
    public String abnormalNum;
    // //上报人员工号
    public int applyEid;
    // //上报人员姓名
    public String applyEidName;
    // //上报时间
    public String applyTimeName;
    // //上报组织
    public int applyOid;
    public String applyOidName;
    // //受理部门
    public int acceptOid;
    // //受理部门名称
    public String acceptOidName;

    // //受理人工号
    public int acceptEid;
    // //受理人名称
    public String acceptEidName;
    // //受理时间
    public String acceptTime;
    // //受理备注
    public String acceptRemark;
    // //责任人工号
    public int dutyEid;
    // //责任人名称
    public String dutyEidName;
    // //责任处罚总额
    public double dutyFeeTotal;
    //责任信息
    public List<ErrorDutyBean> duties;
    //奖励信息
    public List<ErrorRewardBean> rewards;
    // //责任处罚时间
    public String dutyTime;
    // //责任处罚备注
    public String dutyRemark;
    //图片列表
    public List<ImageBean> pictures;
    public int created;
    //外包装
    public String packState;
    //业务单号
    public String cargoNumber;
    //商品名
    public String cargoName;
    //查询部门
    public String queryOid;

    public boolean dutyDefine;
    //是否取消
    public boolean canceled;
    //路中站
    public String routeStation;
    public int routeStationId;
    public int sourceStationId;
    public int targetStationId;
    //发布时间
    public String publishDate;
    //包裹数
    public String quantity;
    /**
     * A separate field from abnormalStatus; ErrorModifyActivity reads only abnormalStatus.
     */
    public int status;
}
