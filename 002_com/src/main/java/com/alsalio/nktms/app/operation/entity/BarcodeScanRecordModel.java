/*
 * One scan record: how many pieces were scanned, when as text, and by which user.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 * 记录
 *
 */
public class BarcodeScanRecordModel implements Serializable {
    public int newFlag;
    public int cargoNum; //数量
    public String scanTime; //扫描日期
    public int scanBy; //扫描人id
}
