package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.HoldPopTakeResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 提货列表
 */
@TMSApi(service = "podTake.saveTake", clazz = HoldPopTakeResponseData.class)
public class HoldPopTakeListRequest implements TMSRequest, Serializable {

    /**
     * 提货订单id集合列表
     */
    public List<Long> podIds;

    /**
     * 备注
     */
    public String takeNote;
}
