/*
 * Pairs one full barcode scan record with the order detail it refers to.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class BarcodeScanModelResponse implements Serializable {

  public BarcodeScanModelAll barcodeScanModel;
  public QueryOrderStatusEntityChild orderListDetail;
}
