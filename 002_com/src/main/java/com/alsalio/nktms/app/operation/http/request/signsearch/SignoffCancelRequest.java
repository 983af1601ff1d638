package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.io.Serializable;

/**
 * 签收取消
 */
@RequestSpec(method = "orderSignoffCancel.saveSignoffCancel", responseClass = Boolean.class)
public class SignoffCancelRequest implements ParamRequest,Serializable{
	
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
