/*
 * Asks "financeAccount.queryOne" for the current organization's balance, read as
 * OrganizationAmountModel.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrganizationAmountModel;

/**
 * 当前下单账户的余额
 */
@TMSApi(service = "financeAccount.queryOne", clazz = OrganizationAmountModel.class)
public class AmountBalanceRequest implements TMSRequest {
    /**
     * 对应的orgId每一个客户使用都是唯一的一个orgId
     */
    public int organizationId;
    
    /**
     * 此处的errCode是使用者自定义的来区分返回数据的
     */
    public int errorCode;
    
    /**
     * Takes organizationId from the MainConfig singleton when built, so it reflects the user set
     * at that moment; errorCode starts at 5.
     */
    public AmountBalanceRequest() {
        organizationId = MainConfig.getInstance().getUserOid();
        errorCode = 5;
    }
}
