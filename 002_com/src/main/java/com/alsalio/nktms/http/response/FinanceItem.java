/*
 * Describes one application as a list row: a numeric status with its label, the fee type as code
 * and text, payer, timestamps, waybill count, income, expenditure, remark and confirmer.
 * getStatusDrawableId turns the status code into the background of the status label, and the other
 * methods return stored values.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.R;

import java.io.Serializable;

/**
 * 一条缴款/报销申请
 */
public class FinanceItem implements Serializable {
    private int id;
    /*1 未到款，2 已到款，4 已取消*/
    private int status;
    /**
     * The status as text, kept next to the numeric status that getStatusDrawableId reads.
     */
    private String applyStatusName;
    /**
     * The fee type as a number; applyFeeType below holds it as text.
     */
    private int feeType;
    private String applyFeeType;
    private String payerName;
    private long created;
    private int orderNumber;
    private double incomeTotal;
    private double expenditureTotal;
    private String applyRemark;
    private String confirmName;
    private long confirmTime;

    /** 状态标签的底色 */
    public int getStatusDrawableId() {
        // Only 2 and 4 get their own backgrounds. Status 1, 0 from an object never filled, and any
        // other value all use the waiting one.
        switch (status) {
            case 2:
                return R.drawable.bg_finance_status_done;
            case 4:
                return R.drawable.bg_finance_status_cancel;
            default:
                return R.drawable.bg_finance_status_wait;
        }
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getApplyStatusName() {
        return applyStatusName;
    }

    public int getFeeType() {
        return feeType;
    }

    public String getApplyFeeType() {
        return applyFeeType;
    }

    public String getPayerName() {
        return payerName;
    }

    public long getCreated() {
        return created;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public double getIncomeTotal() {
        return incomeTotal;
    }

    public double getExpenditureTotal() {
        return expenditureTotal;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public long getConfirmTime() {
        return confirmTime;
    }
}
