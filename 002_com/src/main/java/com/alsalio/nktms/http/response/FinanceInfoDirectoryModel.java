package com.alsalio.nktms.http.response;

/**
 * One item of FinanceInfoDirectoryRequest's dataList (转款目录文件); no caller reads or sets a field yet.
 */
public class FinanceInfoDirectoryModel {
}
