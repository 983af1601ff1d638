/*
 * Holds one organization's account figures: balances, credit and reminder limits, frozen status,
 * account identity and trade type. Every field is private and is read or written through plain
 * getters and setters. accountIsAvailable is the only method with logic. It reads status and trade
 * type through their getters and answers false when the status is 0 or the trade type is 0 or 1.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class OrganizationAmountModel implements Serializable {

    /**
     * 机构id
     */
    private int organizationId;

    /**
     * 机构名称
     */
    private String organizationName;

    /**
     * 余额（可用定额）
     */
    private double balance;

    /**
     * 定额 （临时授信 核心欠款）
     */
    private double creditBalance;

    /**
     * 总余额（可用定额 + 临时授信)
     */
    private double totalBalance;

    /**
     * 可用余额 (跟提醒定额比较) 不包括临时授信
     */
    private double availableAmt;

    /**
     * 临时授信
     */
    private double tempCreditLine;

    /**
     * 0为冻结 非0为正常
     */
    private int status;

    /**
     * 账户冻结状态名称
     */
    private String statusName;

    /**
     * 总额度
     */
    private double creditLines;

    /**
     * 提醒额度
     */
    private double remindLines;

    private String eidName;

    /**
     * 账号创建的时间
     */
    private String created;

    /**
     * 账号编码
     */
    private String accountNum;

    /**
     * 账户子id
     */
    private int accountSubId;

    /**
     * 账户名称
     */
    private String accountName;

    /**
     * 累计充值金额
     */
    private double rechargeTotal;

    /**
     * 操作流水类型名称
     */
    private String tradeTypeName;

    /**
     * 操作流水类型
     */
    private int tradeType;

    /**
     * 操作时间
     */
    private String operatorTime;

    /**
     * 余额不足条数
     */
    private int notEnoughCount;

    /**
     * 临时授信额度
     */
    private double tempCredit;

    /**
     * The getters and setters copy each value in and out with no range or null checks. Negative
     * balances, a null name or an empty account number are all stored as given.
     */
    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    /**
     * Returns the stored value as received. The setters never recompute it from balance and
     * tempCreditLine, so changing either of those leaves totalBalance unchanged.
     */
    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public double getAvailableAmt() {
        return availableAmt;
    }

    public void setAvailableAmt(double availableAmt) {
        this.availableAmt = availableAmt;
    }

    public double getTempCreditLine() {
        return tempCreditLine;
    }

    public void setTempCreditLine(double tempCreditLine) {
        this.tempCreditLine = tempCreditLine;
    }

    /**
     * accountIsAvailable reads status through this getter rather than the field, so an overriding
     * subclass would change that result as well.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public double getCreditLines() {
        return creditLines;
    }

    public void setCreditLines(double creditLines) {
        this.creditLines = creditLines;
    }

    public double getRemindLines() {
        return remindLines;
    }

    public void setRemindLines(double remindLines) {
        this.remindLines = remindLines;
    }

    public String getEidName() {
        return eidName;
    }

    public void setEidName(String eidName) {
        this.eidName = eidName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getAccountSubId() {
        return accountSubId;
    }

    public void setAccountSubId(int accountSubId) {
        this.accountSubId = accountSubId;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public double getRechargeTotal() {
        return rechargeTotal;
    }

    public void setRechargeTotal(double rechargeTotal) {
        this.rechargeTotal = rechargeTotal;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    /**
     * Also read by accountIsAvailable, where the values 0 and 1 make the account count as
     * unavailable.
     */
    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public int getNotEnoughCount() {
        return notEnoughCount;
    }

    public void setNotEnoughCount(int notEnoughCount) {
        this.notEnoughCount = notEnoughCount;
    }

    /**
     * tempCredit and tempCreditLine are separate fields with the same described meaning. Setting
     * one never touches the other, so callers must set whichever field the consumer reads.
     */
    public double getTempCredit() {
        return tempCredit;
    }

    public void setTempCredit(double tempCredit) {
        this.tempCredit = tempCredit;
    }

    /**
     * Returns false when getStatus() is 0, which the status field marks as frozen. Otherwise it
     * returns false when getTradeType() is 0 or 1, and true in every other case. For example,
     * status 1 with trade type 2 gives true, status 1 with trade type 1 gives false, and status 0
     * gives false whatever the trade type.
     */
    public boolean accountIsAvailable(){
        if(getStatus() == 0){
            return false;
        }
        // Only trade types 0 and 1 block use; any other value, including a negative one, passes.
        if(getTradeType() == 0 || getTradeType() == 1){
            return false;
        }
        return true;
    }

}
