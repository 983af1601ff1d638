/*
 * Wraps a list of scan models, each paired with its order detail.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

public class AllotListContinueEntity implements Serializable {
   public List<BarcodeScanModelResponse> orderResponses;
}
