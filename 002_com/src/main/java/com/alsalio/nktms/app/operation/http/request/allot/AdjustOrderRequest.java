/*
 * Request for allot.adjust_allot with a Boolean result; it names an allot by allotId and carries
 * order ids, fee amounts and a note.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "allot.adjust_allot", clazz = Boolean.class)
public class AdjustOrderRequest extends BasicModel implements TMSRequest {

    public int allotId;

    public int opType;

    public List<Integer> orderIds;

    /**
     * The fee fields are int, so any amount left unset is 0.
     */
    public int collectFee;

    public int paidFee;

    public int returnFee;

    public int returnFreight;

    public String note;
}
