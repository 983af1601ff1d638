/*
 * Sends a list of FinanceInfoDirectoryModel entries in one call to financeInfo.saveDirectory and
 * reads the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinanceInfoDirectoryModel;

import java.util.List;

/**
 * 转款目录文件
 */
@TMSApi(service = "financeInfo.saveDirectory", clazz = Boolean.class)
public class FinanceInfoDirectoryRequest implements TMSRequest {

    public List<FinanceInfoDirectoryModel> dataList;
}
