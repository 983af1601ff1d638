package com.alsalio.nktms.app.make.entity.detail;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfoEntity implements Serializable {

    public int orderId;

    public String orderNumber;  // 订单号

    /**
     * time is display text; created holds the raw long, so sort or compare on created rather than
     * on time.
     */
    public String time; // 时间
    public long created;

    public String note; // 呼叫企业的留言/客服的备注

    /**
     * 订单状态
     * value -- 1 等待派单(list)
     * value -- 2 等待接单
     * value -- 3 已接单
     * value -- 4 上门取货
     * value -- 6 已配载
     * value -- 7 到达目的站
     * value -- 8 已配送未签收
     * value -- 9 完成订单 (已签收订单)
     * value -- 10 拒绝订单
     */
    public int orderState;

    public String startName;    // 去程 发货人
    public String startPhone;   // 去程 手机号
    public String startAddress; // 去程 起始地点

    public String endName;  // 去程 收货人
    public String endPhone; // 去程 手机号
    public String endAddress;   // 去程 终点地点

    public String startPoint;  // 回程 发货人
    public String middlePoint;   // 回程 经过的营业部
    public String endPoint;  // 回程 经过的营业部

    public String saleName; // 业务员

    public String orderMaker;   // 制单人

}
