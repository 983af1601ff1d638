/*
 * Local scan entry for one order during bar-gun scanning.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.config.MainConfig;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 扫描实体
 */
public class BarGunSaoEntity implements Serializable {
  /**
   * 正常
   */
  public static final int STATUS_NORMAL = 1;
  /**
   * 少货
   */
  public static final int STATUS_LESS = 2;
  /**
   * 多货
   */
  public static final int STATUS_MORE = 3;
  /**
   * 窜货
   */
  public static final int STATUS_CUAN = 4;
  /**
   * 异常
   */
  public static final int STATUS_ERROR = 5;


  /**
   * Status code above the five documented statuses, kept in the same status field.
   */
  public static final int STATUS_FLY_ORDERE = 6;
  public long id;
  public String number;
  public String cargoName;
  /**
   * A new entity starts in the normal status.
   */
  public int status = STATUS_NORMAL;
  public int beforeScanTotal;
  public int quantity;
  public int orderId;
  public String sourceStation;
  public String sourceOrderNumber;

  //                        prop:String     model:RecordLog
  public LinkedHashMap<String, RecordLog> mapQuantityAndCreateTime = new LinkedHashMap<>();

  public boolean isRemoved;
  public long firstSaoTime;
  /**
   * Read from the MainConfig singleton each time an instance is created, so it records the user
   * logged in at creation time.
   */
  public int scanBy = MainConfig.getInstance().getUserEid();
  public String targetStation;
  public int alterOrders;

  /**
   * True only when a non-null record is stored under key "0". isQuantityModel is the exact
   * opposite, so exactly one of the two is true.
   */
  public boolean isOrder() {
    return mapQuantityAndCreateTime.get("0") != null;
  }

  public boolean isQuantityModel() {
    return mapQuantityAndCreateTime.get("0") == null;
  }
}
