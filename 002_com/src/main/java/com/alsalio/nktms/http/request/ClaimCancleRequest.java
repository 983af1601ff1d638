/*
 * Revokes a claim by sending its long id and a reason text to "unrelated.revoke", expecting a
 * Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 取消提交理赔请求
 *
 */
@TMSApi(service = "unrelated.revoke", clazz = Boolean.class)
public class ClaimCancleRequest implements TMSRequest {
	public long id;
	public String revokeDesc;
}
