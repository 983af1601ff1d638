package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 * 库存列表的参数模型
 */

public class InventoryCheckModel implements Serializable {
   /**
    * Unset fields default to 0, which for type means exact search.
    */
   public int status;   // 状态
   public int checkBy; // 类型 1-库存
   public int type; // 搜索类型 0-精确，1-模糊，-1-忽略
   public int targetStationId; // 站点id
}
