/*
 * Submits a claim to "unrelated.claim" carrying an order number, a long id, the description and an
 * int orderId; returns a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 提交理赔请求
 *
 */
@TMSApi(service = "unrelated.claim", clazz = Boolean.class)
public class ClaimRequest implements TMSRequest {
	public String orderNum;
	public long id;
	public String claimDesc;
    public int orderId;
}
