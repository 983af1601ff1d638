package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Here scanTime is a String, while BarcodeScanModelAll holds a long, so values do not copy across
 * directly.
 */
public class BarcodeScanModel implements Serializable {
  /**
   * Values for mode, matching the 1 and 2 described on the mode field.
   */
  public static final int SCAN_MODE_QUANTITY = 1; //数量模式；
  public static final int SCAN_MODE_ORDER = 2; //件一致模式；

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
   * 货物名称
   */

  public String cargoName;
  /**
   * 扫描人。
   */
  public int scanBy;

  /**
   * 第一次扫描时间.如果值为空或者为0 ，表示没有扫描；
   */
  public String scanTime;

  /**
   * 号码。
   */
  public String number;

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

  /**
   * 扫描的类型。
   */

  public int type;

  public int beforeScanTotal;

  public List<BarcodeScanRecordModel> records;
}
