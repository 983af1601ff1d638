/*
 * Pairs one barcode scan model with the order detail it belongs to.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class BarcodeScanModelResponse implements Serializable {
    public BarcodeScanModelAll barcodeScanModel;
    public QueryOrderStatusEntityChild orderListDetail;
}
