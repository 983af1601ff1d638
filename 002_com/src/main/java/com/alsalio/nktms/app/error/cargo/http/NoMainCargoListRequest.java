/*
 * Holds the paged query for unrelated.queryPage, which reads NoMainCargoEntity from items; it
 * starts at page 1 with 20 rows and is Serializable.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntity;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

import java.io.Serializable;

@TMSApi(service = "unrelated.queryPage", clazz = NoMainCargoEntity.class, items = "items")
public class NoMainCargoListRequest implements TMSRequest, Serializable {


    public String createdEndTime;    //	查询时间
    public String createdStartTime;
    public int page = 1;//	页数
    public int size = 20;//	查询条数
    /**
     * Left unset, status is 0, which is none of the listed codes.
     */
    public int status;    //int	-1 全部 1待审核 3驳回(可查看) 5已取消(可查看) 13 已认领(可查看)
}
