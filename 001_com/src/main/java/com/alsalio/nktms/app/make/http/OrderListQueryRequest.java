/*
 * Paged order query whose reply list sits under items and maps to OrderSearchResult; the defaults
 * ask for page 1 with 50 rows.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "order",
        clazz = OrderSearchResult.class, items = "items", method = "query")
public class OrderListQueryRequest implements TMSRequest {

    public int size = 50;

    public int page = 1;

    public int status;

    public String employeeName;

    /**
     * Boxed so it can be left null, unlike the int status, which defaults to 0.
     */
    public Integer recorderId;//录单人员id

    public String createdBegain;//开始时间, 格式: 2016-07-09 16:16:12

    public String createdEnd;//结束时间, 格式:2016-07-09 16:16:12

    public int clientType = -1; //数据请求来源-1默认1司机2微信3客户端4手机pc5货币6网站及仓库11收银机12快递员13客户端pda14app终端

}
