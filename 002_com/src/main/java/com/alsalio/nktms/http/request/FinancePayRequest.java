package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinancePayModel;

/**
 * 司机转款历史
 */
@TMSApi(service = "financeOperation.queryFundRecord",clazz = FinancePayModel.class)
public class FinancePayRequest implements TMSRequest {

    /*页码*/
    public int page = 1;
    /*每页大小*/
    public int size = 20;
    /*0:已结算   1:未结算*/
    public int feeType;
}
