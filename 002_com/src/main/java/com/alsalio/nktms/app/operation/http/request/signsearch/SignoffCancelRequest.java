package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 签收取消
 */
@TMSApi(service = "orderSignoffCancel.saveSignoffCancel", clazz = Boolean.class)
public class SignoffCancelRequest implements TMSRequest,Serializable{
	
	/**
	 * 签收单ID
	 */
	public long signoffId;
	
	/**
	 * 运单号
	 */
	public String orderNumber;
	
	/**
	 * 取消原因
	 */
	public String cancelReason;
}
