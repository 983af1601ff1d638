/*
 * Request for the orderSignoff saveSignoff call, applying one OrderSignoff to the listed orders,
 * with String named as the result class.
 */
package com.alsalio.nktms.app.delivery.http.request.sign;

import com.alsalio.nktms.app.delivery.http.request.OrderSignoff;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * sendMessage is a boxed Boolean, so it stays null unless set.
 */
@TMSApi(api = "orderSignoff", method = "saveSignoff", clazz = String.class)
public class SignoffRequest implements TMSRequest {

    //发送短信标识
    public Boolean sendMessage;
    //运单ids
    public List<Integer> orderIds;
    //报单
    public OrderSignoff orderSignoff;
}
