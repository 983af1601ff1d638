/*
 * Field-only request body that ties an orderId to change content and a reason text.
 */
package com.alsalio.nktms.app.main.entity;

/**
 *
 * 异常件对应点击详情
 *
 */
public class OrderChangeReqModel {

    public int orderId;

    public String content;

    public String reason;
}
