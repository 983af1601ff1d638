package com.alsalio.nktms.http.response;

/**
 * One item of FinanceInfoAddressRequest's dataList (送货地址信息); no caller reads or sets a field yet.
 */
public class FinanceInfoAddressModel {
}
