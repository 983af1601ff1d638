/*
 * Holds the handling fee of one payment detail record.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class FinancePayDetailRecordModel implements Serializable{
public     double poundage; // 手续费
}
