/*
 * Request body for transitPlan.queryPage, a paged and filtered transit-plan search that returns
 * TransitPlanModel items.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TransitPlanModel;

import java.util.List;

@TMSApi(service = "transitPlan.queryPage", clazz = TransitPlanModel.class,items = "items")
public class TransitPlanQueryRequest implements TMSRequest {
    public int page = 1;//第几页
    /**
     * The default of 999 rows per page is far above the 20 used by the other list requests here.
     */
    public int size = 999;//每页多少条数据
    public List<Integer> departStations;//操作网点
    public List<Integer> arriveStations;//中转网点
    public int dateType;//搜索时间类型 0:创建时间，1:最近操作时间
    public String beginDate;//开始时间
    public String endDate;//结束时间
    public String planNum;//中转计划编号
    /**
     * An unset int sends 0, the value the comment gives for unused plans.
     */
    public int usedStatus;//是否使用0为未使用， 1已使用

}
