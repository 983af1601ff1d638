/*
 * Reward record of an exception, held in ErrorListBean.rewards. Its fields mirror ErrorDutyBean
 * one for one, but they are private and reached only through getters and setters. Each setter
 * stores its value unchanged with no checks, so any value is accepted, including null strings or a
 * negative dutyFee.
 */
package com.alsalio.nktms.app.error.cargo.bean;

public class ErrorRewardBean {
    private int cid;
    private int id;
    private int orderId;
    private String abnormalId;

    private int dutyOid;
    private String dutyOidName;
    private int dutyDept;
    private String dutyDeptName;
    private String dutyRemark;
    private String dutyEmp;
    /**
     * Stays 0.0 until setDutyFee is called, just as the string fields stay null and the int fields
     * stay 0.
     */
    private double dutyFee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getAbnormalId() {
        return abnormalId;
    }

    public void setAbnormalId(String abnormalId) {
        this.abnormalId = abnormalId;
    }

    public int getDutyOid() {
        return dutyOid;
    }

    public void setDutyOid(int dutyOid) {
        this.dutyOid = dutyOid;
    }

    public String getDutyOidName() {
        return dutyOidName;
    }

    public void setDutyOidName(String dutyOidName) {
        this.dutyOidName = dutyOidName;
    }

    public int getDutyDept() {
        return dutyDept;
    }

    public void setDutyDept(int dutyDept) {
        this.dutyDept = dutyDept;
    }

    public String getDutyDeptName() {
        return dutyDeptName;
    }

    public void setDutyDeptName(String dutyDeptName) {
        this.dutyDeptName = dutyDeptName;
    }

    public String getDutyRemark() {
        return dutyRemark;
    }

    public void setDutyRemark(String dutyRemark) {
        this.dutyRemark = dutyRemark;
    }

    public String getDutyEmp() {
        return dutyEmp;
    }

    public void setDutyEmp(String dutyEmp) {
        this.dutyEmp = dutyEmp;
    }

    public double getDutyFee() {
        return dutyFee;
    }

    public void setDutyFee(double dutyFee) {
        this.dutyFee = dutyFee;
    }
}
