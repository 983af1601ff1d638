/*
 * Serializable holder pairing the per-order scan results of a check with their totals summary.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

public class InventotyDetailInfo implements Serializable {
    public List<BarcodeScanModelResponse> orderResponses;
    public BarcodeLogTotalResponse totalResponse;
}
