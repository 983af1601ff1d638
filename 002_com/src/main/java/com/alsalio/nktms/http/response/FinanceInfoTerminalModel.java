package com.alsalio.nktms.http.response;

/**
 * One item of FinanceInfoTerminalRequest's dataList (终端拍摄文件); no caller reads or sets a field yet.
 */
public class FinanceInfoTerminalModel {
}
