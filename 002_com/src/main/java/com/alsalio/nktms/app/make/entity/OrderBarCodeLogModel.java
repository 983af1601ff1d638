/*
 * One scan log entry: its text and the scan time as a long.
 */
package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

/**
 * 订单扫描日志
 */
public class OrderBarCodeLogModel implements Serializable {

   public String content;
   public long scanTime;

}
