/*
 * Serializable holder for one duty record of an exception, carried in ErrorListBean.duties; its
 * public fields are read and written directly.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

/**
 * 责任部门，责任人，责任处罚
 */

public class ErrorDutyBean implements Serializable {
    public int id;
    public int cid;
    public int orderId;
    public String abnormalId;
    public int dutyOid;
    public String dutyOidName;
    public int dutyDept;
    public String dutyDeptName;
    public String dutyRemark;
    public String dutyEmp;
    public double dutyFee;
}
