/*
 * Wraps the list of scan results returned for an allot.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

public class AllotListContinueEntity implements Serializable {

  public List<BarcodeScanModelResponse> orderResponses;
}
