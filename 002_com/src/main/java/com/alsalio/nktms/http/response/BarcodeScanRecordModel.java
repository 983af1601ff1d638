/*
 * Holds one scan event: time, loaded piece count, scanner and a flag.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class BarcodeScanRecordModel implements Serializable {

  /**
   * 扫描时间
   */
  public String scanTime;
  /**
   * 积载件数
   */
  public int cargoNum;
  /**
   * 扫描人
   */
  public int scanBy;

  /**
   * Flag whose values are not set or read in this class.
   */
  public int newFlag;
}
