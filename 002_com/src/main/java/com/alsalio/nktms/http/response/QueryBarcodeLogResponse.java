/*
 * Groups a barcode log query result: one totals object and a list of per-order scan entries.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

public class QueryBarcodeLogResponse implements Serializable {
    public BarcodeLogTotalResponse totalResponse;
    public List<BarcodeScanModelResponse> orderResponses;

}
