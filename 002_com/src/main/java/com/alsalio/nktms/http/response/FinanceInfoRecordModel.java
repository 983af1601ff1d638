package com.alsalio.nktms.http.response;

/**
 * One item of FinanceInfoRecordRequest's dataList (转款回单文件); no caller reads or sets a field yet.
 */
public class FinanceInfoRecordModel {
}
