/*
 * Deprecated lookup of one allot by number, mapping the "allot.query_allot_info" reply to
 * AllotEasyInfo.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotEasyInfo;

/**
 * 配载信息请求
 * 用来配载查询列表中点击查询的时候，显示配载的基本信息，用于确认成功之后，出库到车使用
 */
@TMSApi(service = "allot.query_allot_info", clazz = AllotEasyInfo.class)
@Deprecated
public class AllotInfoQueryEasyDataRequest implements TMSRequest {
    /**
     * Allot number to look up; null until set.
     */
    public String allotNum;
}
