/*
 * Bundles order search filters: a list of order types, a date range, an order number and ids for
 * the operator, receiving and sending companies and pickup method.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class IntentEntitySearch implements Serializable {
    public List<Integer> orderType; // 单据类型
    public Date startTime; // 开始时间
    public Date endTime; // 结束时间
    public String orderNumber; // 运单编号
    public int operatorId; // 开单员
    public int consigneeId; // 收货公司
    public int sourceStationId; // 发货公司
    public int receiveType; // 提货方式
}
