/*
 * Sends a list of FinanceInfoTerminalModel entries in one call to financeInfo.saveTerminal and
 * reads the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinanceInfoTerminalModel;

import java.util.List;

/**
 * 终端拍摄文件
 */
@TMSApi(service = "financeInfo.saveTerminal", clazz = Boolean.class)
public class FinanceInfoTerminalRequest implements TMSRequest {

    public List<FinanceInfoTerminalModel> dataList;
}
