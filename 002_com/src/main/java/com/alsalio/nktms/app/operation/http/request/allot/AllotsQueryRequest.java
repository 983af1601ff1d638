/*
 * Filter and paging parameters for allot.query, whose items map to AllotBasicInfo;
 * AllotsArrivedRequest inherits all of them.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.query", clazz = AllotBasicInfo.class, items = "items")
public class AllotsQueryRequest extends BasicModel implements TMSRequest {

    /**
     * Default page size: page 1 covers rows 1 to 20 and page 2 covers rows 21 to 40.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The int filters hold 0 when they are not set, and the String ones hold null.
     */
    public int createdBy;

    public int status;

    public int departStation;
    public int arriveStation;

    public String allotNum;

    // 计划号
    public String planNum;

    public int driverId;

    public String driverTel;

    public String plateNum;

    public String allotCreateStart;

    public String allotCreateEnd;

    public int page = 1;

    public int size = PAGE_SIZE;

}
