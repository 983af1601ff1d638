/*
 * Serializable record of one return receipt order. It carries its taking and shelving details,
 * source and target stations, and the receipt pouch id. It also says whether the receipt may still
 * be cancelled.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class ReturnOrderEntity implements Serializable {

    /**
     * 订单号
     */
    public String number;

    /**
     * 收取日期
     */
    public String takeDate;

    /**
     * 出发机构编号
     */
    public String sourceStation;

    /**
     * 收取人
     */
    public String takeSourceName;
    /**
     * 收单号
     */
    public int receiptNumber;

    /**
     * The source order number is text, unlike the int receipt number above it.
     */
    public String sourceOrderNumber;

    /**
     * 目标机构编号
     */
    public String targetStation;

    public int id;

    /**
     * 上架日期
     */
    public String putDate;
    /**
     * 上架人
     */
    public String putTargetName;

    /**
     * 底单包
     */
    public long podId;

    /**
     * 是否允许撤销收单
     */
    public boolean canCancelFlag;
}
