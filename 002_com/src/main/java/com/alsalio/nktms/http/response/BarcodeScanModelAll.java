package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Scan record as held in BarcodeScanModelResponse. Unlike BarcodeScanModel, scanTime is a long and
 * records holds RecordResponse entries.
 */
public class BarcodeScanModelAll implements Serializable {
  /**
   * 主键 自增长的ID。
   */
  public long id;
  /**
   * 0表示加入车次列表，1表示failrem掉
   */
  public int remove;
  /**
   * 扫描1表示数量模式，2表示件模式。
   */
  public int mode;

  /**
   * 主单号。
   */
  public int orderId;

  /**
   * 客户单号，sourceOrderNumber。
   */
  public String sourceOrderNumber;
  /**
   * 扫描人。
   */
  public int scanBy;

  /**
   * 第一次扫描时间.如果值为空或者为0 ，表示没有扫描；
   */
  public long scanTime;

  /**
   * 扫描状态。
   */
  public int status;

  /**
   * 扫描总件数。 mode 为1时，就是扫描到的数量。
   * mode是2时，扫描到的件 数。remove == 1 时，不改变该值
   */

  public int scanTotal;

  /**
   * 原始总件数。
   */
  public int realTotal;


  public List<RecordResponse> records;
}
