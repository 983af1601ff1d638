/*
 * Paged query for inventoryCheck.query_all with items read as InventotyInfo, filtered by type,
 * time range, status and a list of oids.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.InventotyInfo;

import java.util.List;

/**
 * 盘点列表
 */
@TMSApi(clazz = InventotyInfo.class, service = "inventoryCheck.query_all", items = "items")
public class InventoryListRequest implements TMSRequest {
    public int type;
    public int page;
    public int size;
    public String startTime;
    public String endTime;
    public List<Integer> oids;
    public int            status;

}
