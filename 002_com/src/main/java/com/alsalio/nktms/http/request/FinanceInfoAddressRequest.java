/*
 * Sends a list of FinanceInfoAddressModel entries in one call to financeInfo.saveAddress and reads
 * the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinanceInfoAddressModel;

import java.util.List;

/**
 * 送货地址信息
 */
@TMSApi(service = "financeInfo.saveAddress", clazz = Boolean.class)
public class FinanceInfoAddressRequest implements TMSRequest {

    public List<FinanceInfoAddressModel> dataList;
}
